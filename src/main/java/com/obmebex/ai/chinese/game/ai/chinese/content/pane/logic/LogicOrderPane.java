/*
 * Runs a drag-to-order puzzle. One draggable option is created per "order" match in the game name,
 * the options are shuffled along a row, and the player slides them horizontally until each
 * option's data equals the user data of the site slot beneath it. The entities list is the shared
 * state: its index i is the slot an option currently occupies. On every touch move and release,
 * refreshOrder rebuilds that list from x positions, or through rebuildOrder when a TV component is
 * present, and then tweens the options to slot centers. On release, lights and site textures
 * report correctness per slot; once isLocked holds, the pane fades out and calls finish.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.logic;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseAttachmentEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;

import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.base.InstantAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.behavior.SpineBoneAttachment;
import app.animation.behavior.Updatable;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.autotest.check.AutoTestCheck;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Auto-test hooks below supply the sources, one target placeholder per slot, and a step check that
 * makes the test place options in creation order.
 */
@AutoTestConfig(delay = 2f, interval = 0.3f, configurationClass = LogicOrderPane.class)
@TestClass(type = TestDataClassType.draggable)
public class LogicOrderPane extends BaseAiChineseContentPane {

    /**
     * Options in current slot order, so entities.get(i) is the option sitting in slot i; create,
     * refreshOrder and rebuildOrder replace or reorder it, and bone attachments are rebound to
     * follow this order.
     */
    private List<Entity> entities;
    /**
     * Site slots found by the name "site"; create stores each one's index as a String in its user
     * data, and an option's data must equal that value for the slot to count as correct.
     */
    private List<Entity> baseEntities;

    public LogicOrderPane(String[] gameArguments, JadeAssetInfo[] parameterJadeAssetInfo, BasePaneWorld gameWorld) {
        super(gameArguments, parameterJadeAssetInfo, gameWorld);
    }

    public List<Entity> getBaseEntities() {
        return baseEntities;
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> assets = new ArrayList<JadeAssetInfo>();
        // For each occurrence counted, one drag recipe is built; with 3 matches, i=0 gives
        // placeholder "word1_placeholder", data "0" and attachment info "word1_order", and since
        // site 0 also carries "0", that option belongs in the first slot.
        int size = PatternMatcher.count(world.getGame().getName(), "order");
        for (int i = 0; i < size; i++) {

	        String subName = NameBuilder.build("create_select", i);
	        String recipe = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s," +
			        "attachment_name=[att,board],attachment_info=[%s,board]", subName,
		        StringFormatter.format("word%d_placeholder", i + 1), "board_base",
		        String.valueOf(i), StringFormatter.format("word%d_order", i + 1));
	        JadeAssetInfo info = new JadeAssetInfo(subName, "VALUE", recipe);
	        assets.add(info);
        }
        // The parent's extra assets come first, followed by the generated option recipes.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), assets.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public void create() {
        super.create();
        // The "auto-test" property keeps each option's creation index, which checkAutoTest
        // compares with the current step.
        this.entities = EntityUtil.filterEntitiesByName(getEntityList(), "create_select");
        for (int i = 0; i < this.entities.size(); i++) {
            this.entities.get(i)
	        .setProperty("auto-test", i);
        }
        this.baseEntities = EntityUtil.filterEntitiesByName(getEntityList(), "site");
        for (int i = 0; i < this.baseEntities.size(); i++) {
            this.baseEntities.get(i).setUserData(String.valueOf(i));
        }
        // For this book the order is not random: the world variable holds creation indices, and
        // entities is rebuilt so entry i is option tmp.get(i); for example, [2,0,1] puts option 2
        // in the first slot.
        if (getBookId().equals("book3_scene4")) {
            List<Integer> tmp = (List<Integer>)world.getVariable("temp_book3_scene4");
            List<Entity> tmpEntities = new ArrayList<>();
            for (int i = 0; i < tmp.size(); i++) {
                tmpEntities.add(this.entities.get(tmp.get(i)));
            }
            this.entities = tmpEntities;
        }else {
            // 没有开始前打乱顺序
            while (!isShuffledEnough()) {
                world.shufflePositions(entities.toArray(new Entity[0]));
                Collections.sort(entities, new Comparator<Entity>() {
                    @Override
                    public int compare(Entity entity, Entity t1) {
                        return (int) (entity.getX() - t1.getX());
                    }
                });
            }
        }
        // When the actor placeholder exists, the drawbook spine gets two frames split at the
        // "box_qianmian" slot index: one from 0 on the background placeholder's layer and one from
        // that index on the foreground's layer; the options move to the actor placeholder's layer.
        if (getBookPaneEntity("drawbook_actor_placeholder") != null) {
            SpineAnimationEntity drawBook = ((SpineAnimationEntity) getBookPaneEntity("drawbook"));
            int index = drawBook.findSlotIndex("box_qianmian");
            drawBook.setFrames(new AnimationFrame[]{
                    new AnimationFrame(getBookPaneEntity("drawbook_background_placeholder").getLayer(), 0, index),
                    new AnimationFrame(getBookPaneEntity("drawbook_foreground_placeholder").getLayer(), index)
            });
            for (Entity entity : entities) {
                entity.setLayer(getBookPaneEntity("drawbook_actor_placeholder").getLayer());
            }
        }
        // Lights start in state 2, which onTouchUp treats as a slot not yet reported correct.
        for (Entity light : EntityUtil.filterEntitiesByName(getEntityList(), "light")) {
	        light.setState(2);
        }
    }

    private boolean isShuffledEnough() {
        // Counts slots whose option data differs from the site's user data and reports true once
        // at least 4 mismatch; with 5 slots where only slot 2 holds its own option, miss is 4 and
        // shuffling stops.
        int miss = 0;
        for (int i = 0; i < baseEntities.size(); i++) {
            if (!((BaseTouchEntity) entities.get(i)).getData().equals(baseEntities.get(i).getUserData())) {
                miss++;
            }
        }
        return miss >= 4;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The default instruction key is the book id plus "_interaction"; an "instruction"
        // parameter overrides it with its first value.
        String instruction = getBookId() + "_interaction";
        if (hasParameter("instruction")) {
            instruction = getParameterArray("instruction")[0];
        }
        List<Entity> lights = EntityUtil.filterEntitiesByName(getEntityList(), "light");
        BaseAttachmentEntity attachment = (BaseAttachmentEntity)world.getPanes().get(0).
                getEntityByName("create_drawbook_function");
        // When the first pane has the drawbook function attachment, each option is tied to bone
        // "att"+(i+1) in current slot order and hidden, so it tracks the book until the runnable
        // below reveals it.
        if (attachment != null) {
            for (int i = 0; i < this.entities.size(); i++) {
                attachment.addUpdateHandler(new SpineBoneAttachment(this.entities.get(i), "att"+(i+1)));
                this.entities.get(i).setAlpha(0);
            }
        }
        ActionSequence actions = new ActionSequence();
        actions.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]", new String[]{instruction}));;
        actions.add(ActionFactory.delay(world.getTweenManager(), 0.2f));//声效于指令间等间隔
        actions.add(groupAssetValues("button_boing"));//点击声效
        actions.add(ActionFactory.show(getEntityList().toArray(new Entity[0])));
        actions.add(ActionFactory.blinkEntities(lights.toArray(new Entity[0])));
        // Reveals option i only where the drawbook still shows "object"+(i+1), then clears that
        // attachment, so the picture in the book gives way to the draggable option.
        actions.add(new RunnableAction(new Runnable() {//绘本
            public void run() {
                for (int i = 0; i < entities.size(); i++) {
                    if (((SpineAnimationEntity)getBookPaneEntity("drawbook")).getAttachment("object"+(i+1)) != null) {
                        entities.get(i).setAlpha(1);
                        ((SpineAnimationEntity)getBookPaneEntity("drawbook")).setAttachment("object" + (i+1), (String) null);
                    }
                }
            }
        }));
        // For all games except these two, every entity slides in: Tween.from starts each one at
        // its y plus the world's offset and animates it back to its current y over 0.3 s.
        if (!gameArguments[0].equals("logic_order_book3_scene4")
                && !gameArguments[0].equals("logic_order_book4_scene3")) {
            actions.add(new ActionCallback() {
                @Override
                protected void createActions(ActionList actionList) {
                    for (Entity entity : getEntityList()) {
                        actionList.add(new TweenAction(world.getTweenManager(), Tween.from(entity, EntityAccessor.Y, 0.3f).target(entity.getY() + world.getOffsetY())));
                    }
                }
            });
        }
        actions.start();
    }

    @SourcePosition(type = TestDataPositionType.entityList)
    public List<Entity> getSourceEntities() {
        // Sources for the auto test, in current slot order.
        return entities;
    }

    @DestinationPosition(type = TestDataPositionType.entityList)
    public List<PlaceholderEntity> getDestinationPlaceholders() {
        List<PlaceholderEntity> positions = new ArrayList<PlaceholderEntity>();
        for (int i = 0; i < baseEntities.size(); i++) {
            PlaceholderEntity placeholderEntity = new PlaceholderEntity();
	        // One placeholder per slot, 20 units left of the site's x and at the first option's y,
	        // so all targets lie on the options' row; its user data is the slot index that
	        // checkAutoTest reads.
	        placeholderEntity.setPosition(EntityUtil.getEntityX(baseEntities.get(i)) - 20f, EntityUtil.getEntityY(entities.get(0)));
	        placeholderEntity.setUserData(i);
            positions.add(placeholderEntity);
        }
        // Passes 0 under the "auto-test" key; checkAutoTest reads that variable as the step to
        // accept and passes step+1 after each accepted move.
        world.removeVariable("auto-test", 0);
        return positions;
    }

    @Override
    public boolean isLocked() {
        // True only when every slot's option data equals its site's user data; the loop runs over
        // baseEntities, so entities must hold at least that many options.
        for (int i = 0; i < baseEntities.size(); i++) {
            if (!((BaseTouchEntity) entities.get(i)).getData().equals(baseEntities.get(i).getUserData())) {
                return false;
            }
        }
        return true;
    }

    @AutoTestCheck
    public boolean checkAutoTest(Entity sourceEntity, Entity destinationEntity) {
        // A drag passes only when both the option's creation index and the target slot index equal
        // the current step; at step 1, option 1 onto slot 1 passes and advances to 2, while option
        // 2 onto slot 1 fails.
        int autoTestActivity = (int)world.getVariable("auto-test");
        int sourceValue = (int)sourceEntity.getProperty("auto-test");
        int sourceIndex = (int)destinationEntity.getUserData();
        if (sourceValue == autoTestActivity && sourceIndex == autoTestActivity) {
            world.removeVariable("auto-test", autoTestActivity+1);
            return true;
        }
        return false;
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);
        // Stops the bone attachment bound to the touched option from following it, so the bone
        // does not pull the option back while dragging; fixing the y axis then limits the drag to
        // horizontal.
        BaseAttachmentEntity attachment = (BaseAttachmentEntity)world.getPanes().get(0).
                getEntityByName("create_drawbook_function");
        if (attachment != null) {
            for (Updatable updatable : attachment.getUpdateHandlers()) {
                if (updatable instanceof SpineBoneAttachment) {
                    SpineBoneAttachment boneAttachment = (SpineBoneAttachment) updatable;
                    if (boneAttachment.getTarget() == entity) {
                        boneAttachment.setFollowX(false);
                        boneAttachment.setFollowY(false);
                    }
                }
            }
        }
        ((BaseDraggableSpineEntity) entity).setFixedYAxis(true);
    }

    @Override
    public void onTouchMove(BaseTouchEntity entity, float x, float y) {
        super.onTouchMove(entity, x, y);
        // Stage 2 marks a move: the other options tween to their slots while the dragged one stays
        // under the finger.
        this.refreshOrder(entity, 2);
    }

    @Override
    public void onTouchUp(BaseTouchEntity entity, float x, float y) {
	    super.onTouchUp(entity, x, y);
        // Stage 3 marks release: the dragged option is included and snaps to its slot's center.
        this.refreshOrder(entity, 3);

        BaseDraggableSpineEntity de = ((BaseDraggableSpineEntity)entity);
        de.stopDragging();
        BaseAttachmentEntity attachment = (BaseAttachmentEntity)world.getPanes().get(0).
                getEntityByName("create_drawbook_function");
        if (attachment != null) {
            // Rebinds bone attachments, in handler order, to the options in the new slot order so
            // the n-th attachment follows slot n; the y axis is released here only when the
            // attachment exists.
            int i = 0;
            for (Updatable updatable : attachment.getUpdateHandlers()) {
                if (updatable instanceof SpineBoneAttachment) {
                    SpineBoneAttachment boneAttachment = (SpineBoneAttachment) updatable;
                    boneAttachment.setTarget(this.entities.get(i));
                    boneAttachment.setFollowX(true);
                    boneAttachment.setFollowY(true);
                    i += 1;
                }
            }
            de.setFixedYAxis(false);
        }

	    ActionSequence tweenSequence = new ActionSequence();
	    // The 0.1 s delay matches the length of the snap tweens started by refreshOrder.
	    tweenSequence.add(ActionFactory.delay(world.getTweenManager(), 0.1f));
        // 设置正确错误的对勾叉的状态
        tweenSequence.add(new ActionCallback() {
            @Override
            protected void createActions(ActionList actionList) {
                List<Entity> lights = EntityUtil.filterEntitiesByName(getEntityList(), "light");
                // allright turns true if any slot moves from state 2 to correct on this release,
                // so "correct" plays only when at least one slot is newly completed; wrong slots
                // go back to the "site" texture and state 2, and slots already in state 1 are left
                // alone.
                boolean allright = false;
                for(int i = 0; i < baseEntities.size(); i++) {
                    if(!((BaseTouchEntity)entities.get(i)).getData().equals(baseEntities.get(i).getUserData())){
                        actionList.add(ActionFactory.changeTexture((SpriteEntity)baseEntities.get(i),
                                getAsset("site", TextureRegion.class))
                        );
                        lights.get(i).setState(2);
                    }else if (lights.get(i).getState() == 2){
                        allright = true;
                        actionList.add(ActionFactory.changeTexture((SpriteEntity)baseEntities.get(i),
                                getAsset("site_right", TextureRegion.class))
                        );
                        lights.get(i).setState(1);
                    }
                }
                if(allright) {
                    actionList.add(groupAssetValues("correct"));
                }
            }
        });
        // Checked right away because refreshOrder has already reordered entities synchronously;
        // options become untouchable so no further drags start during the ending.
        if (isLocked()) {
            EntityUtil.hidePane(this);
            final List<Entity> sites = EntityUtil.filterEntitiesByName(getEntityList(), "site");
            final List<Entity> createSelects = EntityUtil.filterEntitiesByName(getEntityList(), "create_select");
            final List<Entity> lights = EntityUtil.filterEntitiesByName(getEntityList(), "light");
            for (Entity option : createSelects) {
                option.setTouchable(false);
            }
            tweenSequence.add(explanationAudio(gameArguments[0],"right", null));
            tweenSequence.add(groupAssetValues("shake")); // 抖动音效
            tweenSequence.add(new ActionCallback() {//收尾动画
                @Override
                protected void createActions(ActionList actionList) {
	                for (Entity entity : sites) {
                        actionList.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.ALPHA, 0.25f).target(0f)));
	                }
                    // Options stay visible when an "operation" parameter is set; sites and lights
                    // always fade.
                    if (!hasParameter("operation")) {
                        for (Entity entity : createSelects) {
                            actionList.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.ALPHA, 0.25f).target(0f)));
                        }
                    }
                    for (Entity entity : lights) {
                        actionList.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.ALPHA, 0.25f).target(0f)));
                    }
                }
            });
            // finish runs only after the audio and fade actions ahead of it in the sequence.
            tweenSequence.add(new InstantAction() {
                @Override
                public void execute() {
                    finish();
                }
            });
        }
	    tweenSequence.start();
    }

    private void rebuildOrder(BaseTouchEntity entityToMove) {
        // Options other than the moved one that share its data value and already sit in their
        // matching slot keep their index; every other option is sorted by x and fills the
        // remaining indices from left to right.
        String groupValue = (String) entityToMove.getData();
        List<Entity> leftEntities = new ArrayList<Entity>();
        Map<Integer, Entity> fixedEntities = new HashMap<Integer, Entity>();
        for (int i = 0; i < this.entities.size(); i++) {
            String entityValue = (String) ((BaseTouchEntity) this.entities.get(i)).getData();
            if (entityToMove != this.entities.get(i) && groupValue.equals(entityValue) && entityValue.equals(this.baseEntities.get(i).getUserData())) {
                fixedEntities.put(i, this.entities.get(i));
            } else {
                leftEntities.add(this.entities.get(i));
            }
        }
        Collections.sort(leftEntities, new Comparator<Entity>() {
            @Override
            public int compare(Entity entity, Entity t1) {
                // The -10 bias means a precedes b unless a lies about 10 units or more to the
                // right; a.x=105 and b.x=100 gives (int)(-5) = -5, so a stays ahead.
                return (int) (entity.getX() - t1.getX()
                        - 10);
            }
        });
        // Pinned and remaining options add up to the total, so each index without a pinned option
        // takes the next option from leftEntities.
        int totalCount = this.entities.size();
        this.entities.clear();
        for (int i = 0; i < totalCount; i++) {
            if (fixedEntities.containsKey(i)) {
                this.entities.add(fixedEntities.get(i));
            } else {
                this.entities.add(leftEntities.get(0));
                leftEntities.remove(0);
            }
        }
        // Options in their correct slot become untouchable and all others touchable, so on this
        // path placed options are locked in.
        for (int i = 0; i < this.baseEntities.size(); i++) {
            if (!((BaseTouchEntity) this.entities.get(i)).getData().equals(this.baseEntities.get(i).getUserData())) {
                this.entities.get(i).setTouchable(true);
            } else {
                this.entities.get(i).setTouchable(false);
            }
        }
    }

    private void refreshOrder(BaseTouchEntity entityToMove, int stage) {
        // Snapshot used to detect change; List.equals compares element by element, so only a
        // change in order triggers the attachment steps.
        List<Entity> entitiesBack = new ArrayList<Entity>(entities);

        // With a TV component present, rebuildOrder is used; otherwise options are sorted by x
        // with the same 10-unit bias.
        if (world.isTvComponentPresent()) {
            rebuildOrder(entityToMove);
        } else {
            Collections.sort(entities, new Comparator<Entity>() {
                @Override
                public int compare(Entity entity, Entity t1) {
                    return (int) (entity.getX() - t1.getX()
                            - 10);
                }
            });
        }

        ActionSequence seq = new ActionSequence();

        // When the order changed, all bone attachments stop following before the tweens so they do
        // not hold options at their old bones.
        if (!entitiesBack.equals(entities)) {
            seq.add(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    BaseAttachmentEntity attachment = (BaseAttachmentEntity)world.getPanes().get(0).
                            getEntityByName("create_drawbook_function");
                    if (attachment != null) {
                        for (Updatable updatable : attachment.getUpdateHandlers()) {
                            if (updatable instanceof SpineBoneAttachment) {
                                SpineBoneAttachment boneAttachment = (SpineBoneAttachment) updatable;
                                boneAttachment.setFollowX(false);
                                boneAttachment.setFollowY(false);
                            }
                        }
                    }
                }
            }));
        }
        seq.add(new ActionCallback() {
            @Override
            protected void createActions(ActionList actionList) {
                for (int i = 0; i < entities.size(); i++) {
                    // In stage 2 the dragged option is skipped; otherwise each option tweens to
                    // its slot's center x over 0.1 s with linear easing.
                    if (stage != 2 || !entities.get(i).equals(entityToMove)) {
                        final Tween action = Tween.to(entities.get(i), EntityAccessor.X, 0.1f)
                                .target(baseEntities.get(i).getCenterX()).ease(Linear.INOUT);
                        actionList.add(new TweenAction(world.getTweenManager(), action));
                    }
                }
            }
        });
        // Queued after the tweens, this binds the n-th attachment to the n-th option; the dragged
        // option stays unfollowed until onTouchUp turns following back on.
        if (!entitiesBack.equals(entities)) {
            seq.add(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    BaseAttachmentEntity attachment = (BaseAttachmentEntity)world.getPanes().get(0).
                            getEntityByName("create_drawbook_function");
                    if (attachment != null) {
                        int i = 0;
                        for (Updatable updatable : attachment.getUpdateHandlers()) {
                            if (updatable instanceof SpineBoneAttachment) {
                                SpineBoneAttachment boneAttachment = (SpineBoneAttachment) updatable;
                                boneAttachment.setTarget(entities.get(i));
                                if (entities.get(i) != entityToMove) {
                                    boneAttachment.setFollowX(true);
                                    boneAttachment.setFollowY(true);
                                }
                                i += 1;
                            }
                        }
                    }
                }
            }));
        }
        seq.start();
    }

}
