/*
 * Runs a drag-and-match word game. Option entities named create_select are built from config keys,
 * and the player drags them onto groove placeholders that create() builds from bound_pos and
 * bound_size entities. A groove or finish point in state 2 is free and one in state 1 is filled. A
 * drop is accepted when findMatchingGroove returns a free groove whose user data equals the
 * option's value from resetPlaybackSettings. Once isLocked holds, onTouchCancel queues the win
 * sequence: wrong options slide off, configured sites are faded or replaced and re-laid as a
 * centred row, the finish audio plays, the scene exits and finish() is called. onStart and
 * onTouchCancel rely on bearHandRunnable and finishPointers, which are set in create().
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;

import aurelienribon.tweenengine.Tween;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.common.engine.core.pane.logic.action.base.SimpleAction;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.EntityQuery;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.query.filter.TouchFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.animation.tween.TweenFactory;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 拖拽对应-顺序选择拖拽对象
 */
@AutoTestConfig(configurationClass = WordgameDragmatchorderPane.class)
@TestClass(type = TestDataClassType.draggable)
public class WordgameDragmatchorderPane extends BaseAiChineseContentPane {

    /**
     * Built in create() by BlackboardActions.forPane; its enter and exit actions are used only
     * when an entity named blackboard exists.
     */
    private BlackboardActions bearHandRunnable;
    /**
     * Maps each right_pointer_N config key to its comma-split value, a list of finish entity
     * names. It is filled in create() and read when a drop is accepted.
     */
    private HashMap<String, String[]> finishPointers = new HashMap<>();

    public WordgameDragmatchorderPane(String[] gameArguments, JadeAssetInfo[] extraAssets, BasePaneWorld world) {
        super(gameArguments, extraAssets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        // Emits one entity_creation asset for each key matching (right|wrong)_N. The lists are
        // paired by index, so every other list needs at least as many entries as rightList.
        List<JadeAssetInfo> assets = new ArrayList<>();
        List<String> rightList = PatternMatcher.match(world.getConfig().getKeys(), "(right|wrong)_[0-9]+");
        List<String> dubName = PatternMatcher.match(world.getConfig().getKeys(), "(right|wrong)_name_[0-9]+");
        List<String> audioList = PatternMatcher.match(world.getConfig().getKeys(), "(right|wrong)_voice_[0-9]+");
        List<String> imageName = PatternMatcher.match(world.getConfig().getKeys(), "select_name_[0-9]+");
        for (int i = 0; i < rightList.size(); i++) {
            String entityName = "create_select";
            // The i-th option is named from create_select and i and placed at select_pos_(i+1).
            // For example, keys right_1 and wrong_2 give two options at select_pos_1 and
            // select_pos_2.
            entityName = NameBuilder.build(entityName, i);
            String sitename = "select_pos_" + (i + 1);
            String entityImage = rightList.get(i);
            String entityData = world.getConfig().getValue(dubName.get(i));
            // When any select_name_N key exists, every option's data comes from those keys instead
            // of the (right|wrong)_name_N keys.
            if (!imageName.isEmpty()) {
                entityData = world.getConfig().getValue(imageName.get(i));
            }
            String assetInfo = "entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,voice=%s";
            assetInfo = StringFormatter.format(assetInfo, new String[]{entityName, sitename, entityImage, entityData, world.getConfig().getValue(audioList.get(i))});
            assets.add(new JadeAssetInfo(entityName, "VALUE", assetInfo));
        }
        // The superclass assets come first, followed by the options built here.
        return ArrayUtils.concat(new JadeAssetInfo[][]{super.getExtraAssets(), assets.toArray(new JadeAssetInfo[0])});
    }

    @Override
    public boolean isLocked() {
        // Returns whether every groove entity passes CountFilter(1). onTouchCancel checks this
        // after each accepted drop to decide whether to start the win sequence.
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new NameFilter("groove"));
        List<EntityFilter> stateFilters = new ArrayList<>();
        stateFilters.add(new CountFilter(1));
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByAll(getAllEntities(), filters), stateFilters);
    }

    //获取存在拖拽对象
    @SourcePosition(type = TestDataPositionType.entityList)
    public List<Entity> getCorrectSelectEntities() {
        List<Entity> entityList = new ArrayList<>();
        for (Entity entity : EntityUtil.filterEntitiesByName(getAllEntities(), "create_select")) {
            BaseTouchEntity touchEntity = (BaseTouchEntity) entity;
            String sitename = (String) touchEntity.resetPlaybackSettings();
            // Keeps options whose value is null or lacks "wrong", so only right options are
            // offered as autotest drag sources.
            if (sitename == null || !sitename.contains("wrong")) {
                entityList.add(entity);
            }
        }
        return entityList;
    }

    //获取放置槽位置
    @DestinationPosition(type = TestDataPositionType.entityList)
    public List<Entity> getGrooveEntities() {
        // Grooves are the autotest drop targets.
        List<Entity> entityList = EntityUtil.filterEntitiesByName(getAllEntities(), "groove");
        if (hasParameter("remove_site") && hasParameter("replace_site")) {
            String[] removeArr = getParameterArray("remove_site");
            String[] replaceArr = getParameterArray("replace_site");
            for (int i = 0; i < removeArr.length; i++) {
                // A removed site paired with the literal string "null" in replace_site becomes an
                // extra target. For example, remove_site=[site_2] with replace_site=[null] adds
                // site_2.
                if (replaceArr[i].equals("null")) {
                    entityList.add(getEntityByName(removeArr[i]));
                }
            }
        }
        return entityList;
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionSequence sequence = new ActionSequence();
        // Fallback instruction identifier: the game info name, "_", then the second game argument.
        // The first element of an instruction parameter takes its place when that parameter is
        // given.
        String musicInfo = getGameInfoValue().getName() + "_" + gameArguments[1];
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]", new String[]{hasParameter("instruction") ? getParameterArray("instruction")[0] : musicInfo}));
        List<Entity> entities = EntityUtil.filterEntitiesByName(getAllEntities(), "create_select");
        List<Entity> sites = EntityUtil.filterEntitiesByPane(this, getAllEntities(), "site_[0-9]+");
        // Only the first-stage comma signs (suffix _1) are shown here; the _2 signs appear when
        // the round is completed.
        List<Entity> signs = EntityUtil.filterEntitiesByPane(this, getAllEntities(), "sign_comma_[0-9]+_1");
        //有黑板时播放入场动作
        if(getEntityByName("blackboard")!=null){
            sequence.add(bearHandRunnable.buildEnterAction());
        }
        //创建选项动画
        sequence.add(ActionFactory.show(entities.toArray(new Entity[0])));
        if(!sites.isEmpty()){
            sequence.add(ActionFactory.show(sites.toArray(new Entity[0])));
        }
        if(!signs.isEmpty()){
            sequence.add(ActionFactory.show(signs.toArray(new Entity[0])));
        }
        sequence.start();
    }

    //获取吸附槽实体
    private Entity findMatchingGroove(BaseTouchEntity touchEntity) {
        // A candidate must be named groove, be touched by the dragged option, carry non-null user
        // data equal to the option's value, and pass CountFilter(2). The nearest candidate is
        // returned, and the caller treats null as a miss.
        EntityQuery query = new EntityQuery();
        query.add(new NameFilter("groove"));
        query.add(new TouchFilter(touchEntity));
        query.add(new EntityFilter() {

            @Override
            public boolean accept(Entity entity) {
                if(entity.getUserData() != null && touchEntity.resetPlaybackSettings().equals(entity.getUserData())){
                    return true;
                }
                return false;
            }
        });
        query.add(new CountFilter(2));
        return EntityUtil.findNearestEntity(query.apply(getAllEntities()), touchEntity);
    }

    //获取正确实体
    private Entity findFinishEntity(BaseTouchEntity touchEntity) {
        // Resolves the option's pointer property, set in create() as right_pointer_N, through
        // finishPointers. It returns the first listed entity that is still free, or null when
        // there is no entry or no free point.
        String id = (String) touchEntity.resetPlaybackSettings();
        String pointer = (String) touchEntity.getProperty("pointer");
        String[] pointers = finishPointers.get(pointer.replace("name", "pointer"));
        if (pointers == null) {
            return null;
        }
        for (String p : pointers) {
            Entity entity = getEntityByName(p);
            // Each accepted drop sets its chosen point to 1, so options sharing a pointer list
            // take successive free points.
            if (entity != null && entity.getState() == 2) {
                return entity;
            }
        }
        return null;
    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);
        // Touch is turned off before any decision so the option cannot be grabbed again while its
        // actions run.
        entity.setTouchEnabled(false);
        Entity groove = findMatchingGroove(entity);
        ActionSequence sequence = new ActionSequence();
        BaseTouchEntity touchEntity = entity;
        //查找实体是否正确
        if (groove != null && groove.getState()==2) {
            // The matched groove is marked filled before the target may be swapped, so it stays
            // taken even when the option settles on a finish point.
            groove.setState(1);
            Entity newGroove = findFinishEntity(entity);
            if(newGroove != null){
                groove = newGroove;
            }
            // The actual settle target, whether finish point or groove, is marked filled too.
            groove.setState(1);
            sequence.add(groupAssetValues("correct"));
            sequence.add(ActionFactory.disableTouch(touchEntity));
            String action = "tween:operation=drag_settle,name=?,type=xy,duration=0.1f,target=[?,?]";
            // The target coordinates subtract the world origin. For example, a groove at x=500
            // with originX=100 gives a target x of 400.
            sequence.add(getExtendedAction(action, new String[]{stripPanePrefix(touchEntity.getName()), String.valueOf(EntityUtil.getEntityX(groove)-world.getOriginX()), String.valueOf(EntityUtil.getEntityY(groove)-world.getOriginY())}));
            // right_scale is optional. When present, it is parsed with Float.valueOf, which throws
            // NumberFormatException on non-numeric text.
            if (getValue("right_scale") != null) {
                sequence.add(ActionFactory.scaleTo(touchEntity, Float.valueOf(getValue("right_scale"))));
            }
            // The option takes the target's z index so it draws on the same layer.
            sequence.add(ActionFactory.setZOrder(groove.getZIndex(), new Entity[]{entity}));
            // For this one scene, the z index of the first entity in the option's pointer list is
            // queued after the groove's, so that one takes effect.
            if (gameArguments[0].equals("wordgame_dragmatch_book27_scene72")) {
                String pointer = (String) entity.getProperty("pointer");
                if(pointer != null){
                    String[] pointerName = finishPointers.get(pointer);
                    if (pointerName != null && pointerName.length != 0) {
                        Entity point = getEntityByName(pointerName[0]);
                        if (point != null) {
                            sequence.add(ActionFactory.setZOrder(point.getZIndex(), new Entity[]{entity}));
                        }
                    }
                }
            }
            //五星提示
            if(getEntityByName("star_placeholder")!=null){
                sequence.add(groupAssetValues("star"));
                // The star effect is moved onto a copy of the target's position before it plays.
                sequence.add(ActionFactory.moveTo(getEntityByName("star_placeholder"), EntityUtil.getEntityPositionCopy(groove)));
                sequence.add(ActionFactory.playEffect(this, "star", "star_placeholder", new String[]{"effect"}, null));
            }
            // The win sequence is queued only once isLocked reports that every groove is filled.
            if (isLocked()) {
                final List<Entity> wrongEntity = new ArrayList<>();
                List<Entity> entities = EntityUtil.filterEntitiesByName(getAllEntities(), "create_select");
                for (Entity wrong : entities) {
                    BaseTouchEntity wrongE = (BaseTouchEntity) wrong;
                    // Options whose value contains "wrong" are collected so they can slide off the
                    // screen.
                    if (((String) wrongE.resetPlaybackSettings()).contains("wrong")) {
                        wrongEntity.add(wrong);
                    }
                }
                if (!wrongEntity.isEmpty()) {
                    sequence.add(new ActionCallback() {

                        @Override
                        protected void build(ActionList actions) {
                            for (Entity entity : wrongEntity) {
                                // Shifts each wrong option's Y by one view height over 0.6
                                // seconds.
                                actions.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY()+world.getViewHeight())));
                            }
                        }
                    });
                }
                // The second-stage comma signs are shown on completion.
                sequence.add(ActionFactory.show(EntityUtil.filterEntitiesByPane(this, getAllEntities(), "sign_comma_[0-9]+_2").toArray(new Entity[0])));
                if (hasParameter("remove_site")) {
                    final String[] remove = getParameterArray("remove_site");
                    final String[] replace = getParameterArray("replace_site");
                    // Rebuilds the row: sites not listed in remove_site are kept in order. Each
                    // removed site uses the next replace_site entry by index, and its replacement
                    // is kept unless the entry is "null". For example, sites 1 to 3 with
                    // remove=[site_2] and replace=[word_x] give site_1, word_x, site_3.
                    List<Entity> enterList = EntityUtil.filterEntitiesByName(getAllEntities(), "site");
                    final List<Entity> keepEnter = new ArrayList<>();
                    final Vector2 pos = new Vector2(world.getViewWidth() / 2,world.getViewHeight() / 2);
                    int index = 0;
                    for (Entity enter : enterList) {
                        if (!Arrays.asList(remove).contains(stripPanePrefix(enter.getName()))) {
                            keepEnter.add(enter);
                        } else {
                            if(!replace[index].equals("null")){
                                keepEnter.add(getEntityByName(replace[index]));
                            }
                            index++;
                        }
                    }
                    // Widths are summed while the sequence is built, not when it runs.
                    float sumWidth = 0;
                    for (Entity entity1 : keepEnter) {
                        sumWidth += entity1.getWidth();
                    }
                    // The row starts at the view centre minus half the total width, at the
                    // vertical centre. For example, viewWidth 1280 and widths 200, 300 and 100
                    // give a sum of 600 and a start x of 340.
                    pos.x -= sumWidth / 2;
                    sequence.add(new ActionCallback() {
                        @Override
                        protected void build(ActionList actions) {
                            for (String s : remove) {
                                // Removed sites fade to alpha 0 over 0.3 seconds.
                                actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName(s), EntityAccessor.ALPHA, 0.3f).target(0f)));
                            }
                        }
                    });
                    sequence.add(new ActionCallback() {
                        @Override
                        protected void build(ActionList actions) {
                            if(getEntityByName("board_finish")!=null){
                                getEntityByName("board_finish").setVisibility(Entity.VISIBLE);
                            }
                            float keepEnterWidth = 0;
                            for (Entity entity : keepEnter) {
                                // Each entity is centred in its slot: start x plus the widths
                                // before it plus half its own width. With the numbers above, the
                                // centres are 440, 690 and 890.
                                Vector2 newPos = new Vector2(pos.x + keepEnterWidth + entity.getWidth() / 2, pos.y);
                                // SpineAnimationEntity instances are tweened through POSITION and
                                // others through ANCHOR_CENTER, both toward the same computed
                                // point.
                                if(entity instanceof SpineAnimationEntity){
                                    actions.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.POSITION, 0.85f).target(newPos.x, newPos.y)));
                                }else{
                                    actions.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.ANCHOR_CENTER, 0.85f).target(newPos.x, newPos.y)));
                                }
                                keepEnterWidth += entity.getWidth();
                            }
                        }
                    });
                }
                //答对句子说一遍句子
                sequence.add(ActionFactory.delay(world.getTweenManager(),0.75f));
                // Without finish_explanation, the asset info named by the second game argument
                // plays; otherwise the finish explanation audio plays.
                if(!hasParameter("finish_explanation")){
                    sequence.add(findAssetInfo(gameArguments[1]));
                }else {
                    sequence.add(explanationAudio(gameArguments[0],"finish",null));
                }
                // The exit list holds the options, sites and signs, plus the blackboard from the
                // named pane when that pane has one.
                List<Entity> hideEntity = ListUtils.concat(new List[]{entities, EntityUtil.filterEntitiesByName(getAllEntities(), "site"),EntityUtil.filterEntitiesByName(getAllEntities(), "sign")});
                //将黑板加入退出序列
                if(getEntityFromPane("click_card3_book5_scene6","blackboard")!=null){
                    hideEntity.add(getEntityFromPane("click_card3_book5_scene6","blackboard"));
                }
                sequence.add(ActionFactory.delay(world.getTweenManager(),0.6f));
                sequence.add(pollAddition(new Object[0]));
                //有黑板时由小熊动作退出，否则自己滑动消失
                if(getEntityByName("blackboard")!=null){
                    sequence.add(bearHandRunnable.buildExitAction(hideEntity.toArray(new Entity[0])));
                }else{
                    sequence.add(new ActionCallback() {
                        @Override
                        protected void build(ActionList actions) {
                            for (Entity entity : hideEntity) {
                                actions.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.Y,0.6f).target(entity.getY()+world.getViewHeight())));
                            }
                            if(getEntityByName("board_finish")!=null){
                                actions.add(new TweenAction(world.getTweenManager(), Tween.to(getEntityByName("board_finish"), EntityAccessor.Y,0.6f).target(getEntityByName("board_finish").getY()+world.getViewHeight())));
                            }
                        }
                    });
                }
                sequence.add(new SimpleAction() {
                    @Override
                    public void run () {
                        // finish() runs last, after every exit action queued before it.
                        finish();
                    }
                });
            }
        } else {
            // A release for which isWithinClickBoundary holds just reverts the option with no
            // feedback. Otherwise the incorrect group, the wrong audio and a wobble play before
            // the revert. Both paths restore the original rotation.
            if(((BaseDraggableSpineEntity) touchEntity).isWithinClickBoundary()){
                sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(entity.getName())}));
                sequence.add(ActionFactory.rotateTo(entity,entity.getOriginRotation()));
            }else {
                sequence.add(groupAssetValues("incorrect"));
                sequence.add(explanationAudioAsync(gameArguments[0], "wrong", null));
                sequence.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(touchEntity)));
                sequence.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(entity.getName())}));
                sequence.add(ActionFactory.rotateTo(entity,entity.getOriginRotation()));
            }
        }
        // The sequence starts only after every action for this release has been queued.
        sequence.start();
    }

    /**
     * Sets up runtime state before play: it marks options and finish points as free, links options
     * to their sites and pointer keys, builds and registers one groove per bound_pos entity,
     * centres sites and finish points on the grooves, and loads finishPointers from config.
     */
    @Override
    public void create() {
        super.create();
        bearHandRunnable = BlackboardActions.forPane(this);
        List<Entity> entities = EntityUtil.filterEntitiesByName(getAllEntities(), "create_select");
        for (Entity entity : entities) {
            // Every option starts in state 2.
            entity.setState(2);
        }
        //创建放置项收回点
        for (int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            // The pointer value right_pointer_(i+1) uses the same key format as finishPointers, so
            // the i-th option maps to the i-th config list.
            entity.setProperty("pointer", "right_pointer_" + (i + 1));
        }
        //创建放置项放置框
        for (int i = 0; i < entities.size(); i++) {
            // site_(i+1) gets the i-th option as attach and i as id. Each option therefore needs a
            // site entity with that name.
            getEntityByName("site_" + (i + 1)).setProperty("attach", entities.get(i));
            getEntityByName("site_" + (i + 1)).setProperty("id", i);
        }
        world.registerEntities(entities.toArray(new Entity[0]));
        for (Entity entity : entities) {
            BaseTouchEntity touch = (BaseTouchEntity) entity;
            // Each option's starting state is recorded after registration and before play begins.
            touch.recordOriginState();
        }
        List<String> rightList = PatternMatcher.match(world.getConfig().getKeys(), "(right|wrong)_name_[0-9]+");
        List<Entity> pos = EntityUtil.filterEntitiesByPane(this, getAllEntities(), "bound_pos_[0-9]+");
        List<Entity> size = EntityUtil.filterEntitiesByPane(this, getAllEntities(), "bound_size_[0-9]+");
        List<String> bound = PatternMatcher.match(world.getConfig().getKeys(), "bound_name_[0-9]+");
        List<PlaceholderEntity> grooveList = new ArrayList<>();
        //创建放置槽
        for (int i = 0; i < pos.size(); i++) {
            // bound_pos_i gives the centre, and the position of bound_size_i holds the width and
            // height. For example, pos (400,300) and size (120,80) give a groove at (340,260) that
            // is 120 wide and 80 tall.
            Vector2 posValue = pos.get(i).getPosition();
            Vector2 sizeValue = size.get(i).getPosition();
            Entity groove = new PlaceholderEntity();
            groove.setName(prefixEntityId(NameBuilder.build("groove", i)));
            groove.setPosition(posValue.x - sizeValue.x / 2, posValue.y - sizeValue.y / 2);
            groove.setWidth(sizeValue.x);
            groove.setHeight(sizeValue.y);
            groove.setZIndex(pos.get(i).getZIndex());
            groove.setState(2);
            // The groove's expected value comes from the i-th name key, replaced by bound_name_i
            // whenever any such key exists. findMatchingGroove compares this value.
            groove.setUserData(getValue(rightList.get(i)));
            if (!bound.isEmpty()) {
                groove.setUserData(getValue(bound.get(i)));
            }
            addEntity(groove);
            grooveList.add((PlaceholderEntity) groove);
        }
        world.registerEntities(grooveList.toArray(new PlaceholderEntity[0]));
        for (int i = 0; i < grooveList.size(); i++) {
            // Site and finish_pos entities are recentred on their grooves by shared index.
            getEntityByName("site_" + (i + 1)).setCenter(grooveList.get(i).getCenter());
            getEntityByName("finish_pos_" + (i + 1)).setCenter(grooveList.get(i).getCenter());
        }
        //创建过关手指
        List<String> finishPointer = PatternMatcher.match(world.getConfig().getKeys(), "right_pointer_[0-9]+");
        for (String pointer : finishPointer) {
            // A value such as "finish_pos_1,finish_pos_2" yields two candidate finish points for
            // that pointer key.
            finishPointers.put(pointer, world.getConfig().getValue(pointer).split(","));
        }
        List<Entity> pointList = EntityUtil.filterEntitiesByPane(this, getAllEntities(), "finish_pos_[0-9]+");
        for (Entity point : pointList) {
            // Finish points start free so findFinishEntity can pick them.
            point.setState(2);
        }
        // On a TV launch, wrong options are made fully transparent, though they are still created
        // and registered.
        if (GameSettings.launchType == LaunchType.TV) {
            for (Entity entity : entities) {
                BaseTouchEntity touchEntity = (BaseTouchEntity) entity;
                String sitename = (String) touchEntity.resetPlaybackSettings();
                if (sitename != null && sitename.contains("wrong")) {
                    entity.setAlpha(0f);
                }
            }
        }
    }
}
