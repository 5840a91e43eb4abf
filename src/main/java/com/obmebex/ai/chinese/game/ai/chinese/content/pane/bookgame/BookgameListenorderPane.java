/*
 * Runs a drag-to-order game where draggable objects must be arranged into "site" slots left to
 * right. create() tags the draggables and sites and shuffles the draggables until none starts in
 * its correct slot. While a draggable is dragged or released, the entities list is kept sorted by
 * x, and every draggable tweens to the centre of the site at its list index. A release that leaves
 * every slot matched hides and fades the pieces, plays the finish audio and calls finish().
 * getPlaceholderEntities, getSourceEntities and checkOrder feed auto-test, and they share the
 * "auto-test" world variable as a step counter.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.bookgame;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import app.autotest.check.AutoTestCheck;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import edu.framework.app.core.game.command.action.factory.ActionListBuilder;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.function.ActionCallback;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.util.text.format.StringFormatter;

import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@AutoTestConfig(configurationClass = BookgameListenorderPane.class, delay = 2f, interval = 0.3f)
@TestClass(type = TestDataClassType.draggable)
public class BookgameListenorderPane extends BaseAiChineseContentPane {

    /**
     * Draggable create_select entities, re-sorted by x so that index i is the piece currently in
     * slot i.
     */
    private List<Entity> entities;

    /**
     * Site entities in filter order; index i is slot i and its label is the value the piece in
     * that slot must carry.
     */
    private List<Entity> baseEntities;

    public BookgameListenorderPane(String[] bundleNames, JadeAssetInfo[] additionalAssets, BasePaneWorld world) {
        super(bundleNames, additionalAssets, world);
    }

    /**
     * Counts the slots whose piece's touch value differs from the site label and requires that
     * count to reach entities.size(). With three pieces and three sites, one correct piece gives a
     * count of 2, which is below 3, so create() reshuffles.
     */
    private boolean isAllMismatched() {
        int count = 0;
        for (int i = 0; i < baseEntities.size(); i++) {
            if (!((BaseTouchEntity) entities.get(i)).getTouchValue().equals(baseEntities.get(i).getLabel())) {
                count++;
            }
        }
        return count >= entities.size();
    }

    /**
     * Adds one draggable per asset matching "object[0-9]+", with placeholder "pos_objectN" and
     * asset "objectN". Its data is the string of N, the value compared with site labels. Its voice
     * is the game-info "object_name_N", and "fix_y" is passed as its operation.
     */
    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> resultList = new ArrayList<JadeAssetInfo>();
        int length = PatternMatcher.count(world.getGameInfo().getAssetNames(), "object[0-9]+");
        for (int i = 0; i < length; i++) {
            String createSelectName = NameBuilder.build("create_select", i);
            String entityCreationString = StringFormatter.format("entity_creation:name=%s,class=drag," +
                            "placeholder=%s,asset_info=%s,data=%s,voice=%s,operation=[fix_y]",
                    createSelectName, "pos_" + "object" + (i + 1), "object" + (i + 1), String.valueOf(i + 1),
                    world.getGameInfo().getValueOf("object_name_" + (i + 1)));
            resultList.add(new JadeAssetInfo(createSelectName, "VALUE", entityCreationString));
        }
        return ArrayUtils.concat(super.getExtraAssets(), resultList.toArray(new JadeAssetInfo[0]));
    }

    /**
     * Locked only when every slot i holds a piece whose touch value equals site i's label; it
     * exits at the first mismatch.
     */
    @Override
    public boolean isLocked() {
        for (int i = 0; i < baseEntities.size(); i++) {
            if (!((BaseTouchEntity) entities.get(i)).getTouchValue().equals(baseEntities.get(i).getLabel())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one auto-test target per site: 20 left of the site's x, at the first draggable's y,
     * and tagged with the slot index. It also resets the "auto-test" step counter to 0, so
     * checkOrder starts expecting step 0.
     */
    @DestinationPosition(type = TestDataPositionType.entityList)
    public List<PlaceholderEntity> getPlaceholderEntities() {
        List<PlaceholderEntity> list = new ArrayList<>();
        for (int i = 0; i < baseEntities.size(); i++) {
            PlaceholderEntity entity = new PlaceholderEntity();
            entity.setPosition(EntityUtil.getEntityX(baseEntities.get(i)) - 20, EntityUtil.getEntityY(entities.get(0)));
            entity.setTag(i);
            list.add(entity);
        }
        // 初始化状态
        world.setVariable("auto-test", 0);
        return list;
    }

    @SourcePosition(type = TestDataPositionType.entityList)
    public List<Entity> getSourceEntities() {
        return entities;
    }

    @Override
    public void onStart() {
        super.onStart();
        ActionSequence totalActions = new ActionSequence();
        totalActions.add(getExtendedAction("audio:type=music_sequence," +
                        "identifier=[voice_instruction:bookgame_listenorder_?],operation=[async]",
                gameArguments[0]));
        totalActions.add(ActionFactory.show(getEntities().toArray(new Entity[0])));
        totalActions.run();
    }

    /**
     * 校验顺序
     *
     * @param sendEntity
     * @param receiveEntity
     */
    @AutoTestCheck
    public boolean checkOrder(Entity sendEntity, Entity receiveEntity) {
        int count = (int)world.getVariable("auto-test");
        int sender = (Integer) sendEntity.getData("auto-test");
        int receiver = (int)receiveEntity.getLabel();
        if(sender == count && receiver == count){
            world.setVariable("auto-test", count+1);
            return true;
        }
        return false;
    }

    @Override
    public void onTouchMove(BaseTouchEntity touchedEntity, float localX, float localY) {
        super.onTouchMove(touchedEntity, localX, localY);

        // Slot flag 2 re-lays out the other pieces while leaving the dragged piece under the
        // finger.
        animateToSlots(touchedEntity, 2);
    }

    @Override
    public void create() {
        super.create();
        // Each draggable's "auto-test" data is its filter-order index, and checkOrder compares it
        // with the step counter.
        entities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        for (int i = 0; i < entities.size(); i++) {
            entities.get(i).putData("auto-test", i);
        }
        baseEntities = EntityUtil.filterEntitiesByName(getEntities(), "site");
        for (int i = 0; i < baseEntities.size(); i++) {
            baseEntities.get(i).setTag(String.valueOf(i + 1));
        }

        // After each shuffle the list is re-sorted by x so that index matches slot before the
        // mismatch test runs again. The comparator truncates the x difference to int, so pieces
        // closer than one unit compare as equal.
        while (!isAllMismatched()) {
            world.shufflePositions(entities.toArray(new Entity[0]));
            Collections.sort(entities, new Comparator<Entity>() {
                @Override
                public int compare(Entity o1, Entity o2) {
                    return (int) (o1.getX() - o2.getX());
                }
            });
        }
    }

    @Override
    public void onTouchUp(BaseTouchEntity touchedEntity, float localX, float localY) {
        super.onTouchUp(touchedEntity, localX, localY);

        // Flag 3 includes the released piece, so it snaps to the centre of the slot it now sorts
        // into.
        animateToSlots(touchedEntity, 3);

        ((BaseDraggableSpineEntity) touchedEntity).stopDragging();

        ActionSequence totalActions = new ActionSequence();

        // The no-op keeps the sequence non-empty when the pane is not locked.
        totalActions.add(new NoOpAction());
        // On completion the draggables are hidden at once. The finish explanation and the "shake"
        // group then run before the sites and draggables fade to alpha 0 over 0.25s, and finish()
        // is called last.
        if (isLocked()) {
            final List<Entity> boardEntities = EntityUtil.filterEntitiesByName(getEntities(), "site");
            final List<Entity> selectEntities = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
            for (Entity entity : selectEntities) {
                entity.setVisible(false);
            }
            totalActions.add(explanationAudio(gameArguments[0], "finish", null));
            totalActions.add(groupAssetValues("shake"));
            totalActions.add(new ActionListBuilder() {
                @Override
                protected void build(ActionList actionList) {
                    for (Entity entity : boardEntities) {
                        actionList.add(new TweenAction(world.getActionContext(), Tween.to(entity,
                                EntityAccessor.ALPHA, 0.25f).target(0f)));
                    }
                    for (Entity entity : selectEntities) {
                        actionList.add(new TweenAction(world.getActionContext(), Tween.to(entity,
                                EntityAccessor.ALPHA, 0.25f).target(0f)));
                    }
                }
            });
            totalActions.add(new ActionCallback(){
                @Override
                public void call() {
                    finish();
                }
            });
        }
        totalActions.run();
    }

    /**
     * Re-sorts entities by x and tweens each piece i to site i's centre x over 0.1s. The sort is
     * skipped when a TV component is present, and in that case the current list order is kept. The
     * comparator subtracts an extra 10, so it is positive only when o1 lies more than 10 units
     * right of o2: o1 at 105 against o2 at 100 gives -5.
     */
    private void animateToSlots(BaseTouchEntity touchedEntity, final int slot) {
        if (!world.isTvComponentPresent()) {
            Collections.sort(entities, new Comparator<Entity>() {
                @Override
                public int compare(Entity o1, Entity o2) {
                    int adjust = 10;
                    return (int) (o1.getX() - o2.getX() - adjust);
                }
            });
        }
        ActionSequence totalActions = new ActionSequence();
        totalActions.add(new ActionListBuilder() {
            @Override
            protected void build(ActionList actionList) {
                for (int i = 0; i < entities.size(); i++) {
                    // slot == 2 comes only from onTouchMove, so the dragged piece is left where it
                    // is.
                    if (slot == 2 && entities.get(i).equals(touchedEntity)) {
                        continue;
                    }
                    Tween tween = Tween.to(entities.get(i), EntityAccessor.X, 0.1f).
                            target(baseEntities.get(i).getCenterX()).ease(Linear.INOUT);
                    actionList.add(new TweenAction(world.getActionContext(), tween));
                }
            }
        });
        totalActions.run();
    }
}
