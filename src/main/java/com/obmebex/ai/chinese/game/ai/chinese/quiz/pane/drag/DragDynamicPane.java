/*
 * Lets the player build an answer row by releasing word entities: each release toggles the entity
 * in or out of the ordered entities list, and every change replays a settle timeline that lays the
 * listed entities out on the site entities. settleMode picks the layout and is set from the mode
 * parameter in create: left-aligned or centered on site_1, or wrapped across site_1, site_2 and so
 * on. In the wrapped mode, placeEntities also records each row's data in sequenceEntityData.
 * checkAnswer grades the list order, or those recorded rows in the wrapped mode.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.drag;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.base.BaseAiChineseQuizPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;

import lib.engine.app.base.game.data.compare.SequenceDataUtil;
import lib.engine.app.base.game.data.model.SequenceData;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.function.ActionCallback;
import app.tween.accessors.EntityAccessor;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态选词拖动
 *
 */
public class DragDynamicPane extends BaseAiChineseQuizPane {

    /**
     * Values accepted for the mode parameter; any other value makes currentSettleTimeline return
     * null.
     */
    private static final String MODE_ONE_LINE_LEFT_START = "one_left";
    private static final String MODE_ONE_LINE_CENTER_START = "one_center";
    private static final String MODE_MULTI_LINE_CENTER_START = "multi_center";

    private static final String SITE_PREFIX = "site";
    private static final String SITE_NAME = SITE_PREFIX + "_1";

    /**
     * Entities currently placed, in placement order; this order is what checkAnswer grades in the
     * single-row modes.
     */
    private List<Entity> entities;

    /**
     * One SequenceData per row, rebuilt on each multi-row settle; placeEntities appends the
     * deepest row first, so the last row comes first in this list.
     */
    private List<SequenceData<String>> sequenceEntityData;

    private String settleMode;

    public DragDynamicPane(String[] paneArguments, JadeAssetInfo[] entityArguments, BasePaneWorld world) {
        super(paneArguments, entityArguments, world);
        entities = new ArrayList<Entity>();

        settleMode = MODE_ONE_LINE_LEFT_START;
    }

    private Timeline settleLeft() {
        // Left edge of site_1: its center moved left by half its width.
        Vector2 startPosition = findEntity(SITE_NAME).getCenterPosition().cpy().sub(findEntity(SITE_NAME).getWidth() / 2, 0);

        Timeline timeline = Timeline.createParallel();
        float offset = 0;
        Vector2 targetPosition;
        for (Entity entity : entities) {
            // Each entity's center sits half its content width past the running offset; the offset
            // then grows by the entity's full width, so consecutive entities sit side by side.
            targetPosition = startPosition.cpy().add(((BaseTouchEntity) entity).getContentWidth() / 2 + offset, 0);
            offset += entity.getWidth();
            timeline.push(Tween.to(entity, EntityAccessor.POSITION, 0.2f)
                    .target(targetPosition.x, targetPosition.y)
            );
        }
        return timeline;
    }

    private Timeline settleCenter() {
        // Total content width, used to center the row on site_1. Example: widths 100 and 60 give
        // 160; with site_1 centered at x 500 the row starts at 420, the first center is 470 and,
        // if its full width is also 100, the second is 550.
        float width = 0;
        for (Entity entity : entities) {
            width += ((BaseTouchEntity) entity).getContentWidth();
        }

        Vector2 startPosition = findEntity(SITE_PREFIX + "_" + 1).getCenterPosition().cpy().sub(width / 2, 0);

        Timeline timeline = Timeline.createParallel();
        float offset = 0;
        Vector2 targetPosition;
        for (Entity entity : entities) {
            targetPosition = startPosition.cpy().add(((BaseTouchEntity) entity).getContentWidth() / 2 + offset, 0);
            offset += entity.getWidth();
            timeline.push(Tween.to(entity, EntityAccessor.POSITION, 0.2f)
                    .target(targetPosition.x, targetPosition.y));

        }

        return timeline;
    }

    private Timeline settleMultiCenter() {
        if (sequenceEntityData == null) {
            sequenceEntityData = new ArrayList<>();
        }
        // Cleared before each layout so rows from earlier settles do not pile up.
        sequenceEntityData.clear();

        return placeEntities(entities, Timeline.createParallel(), 1);

    }

    /**
     * onTouchCancel calls this after each change to entities, so the whole list is laid out again
     * rather than adjusted.
     */
    private Timeline currentSettleTimeline() {
        if (settleMode.equals(MODE_ONE_LINE_LEFT_START)) {
            return settleLeft();
        } else if (settleMode.equals(MODE_ONE_LINE_CENTER_START)) {
            return settleCenter();
        } else if (settleMode.equals(MODE_MULTI_LINE_CENTER_START)) {
            return settleMultiCenter();
        }

        return null;
    }

    /**
     * Lays out one row on site_<level> and recurses with the overflow, pushing every tween into
     * the one shared parallel timeline; the parameter entities shadows the field, which is reached
     * as this.entities.
     */
    private Timeline placeEntities(List<Entity> entities, Timeline timeline, int level) {

        // no site left for this row: the remaining entities are moved away
        if (findEntity(SITE_PREFIX + "_" + level) == null) {

            // Entities with no row left are dropped from the placed list, so checkAnswer no longer
            // counts them.
            this.entities.removeAll(entities);

            for (Entity entity : entities) {
                BaseTouchEntity moveEntity = (BaseTouchEntity) entity;

                // The position returned by getOriginPosition is used as the entity's
                // destination.
                Vector2 targetPosition = ((BaseDraggableSpineEntity) moveEntity).getOriginPosition();

                timeline.push(Tween.to(moveEntity, EntityAccessor.POSITION, 0.2f)
                        .target(targetPosition.x, targetPosition.y)
                );
            }
            return timeline;
        }

        float currentWidth = 0;
        // The row's capacity is the site's width, with 10 units of slack in the check below.
        float leftWidth = findEntity(SITE_PREFIX + "_" + level).getWidth();

        List<Entity> placeNowEntities = new ArrayList<>();
        List<Entity> placeLaterEntities = new ArrayList<>();

        // fill this row until an entity no longer fits, the rest goes to the next row
        boolean extraToPlace = false;
        // Order is kept: once one entity fails to fit, extraToPlace sends every later one to the
        // next row even if it is narrower. Example: site width 300 and content widths 120, 150, 50
        // give running sums 120 and 270, both within 310, then 320 overflows, so the 50 moves down
        // too.
        for (Entity entity : entities) {
            BaseTouchEntity moveEntity = (BaseTouchEntity) entity;

            if (currentWidth + moveEntity.getContentWidth() <= leftWidth + 10 && !extraToPlace) {
                currentWidth += moveEntity.getContentWidth();
                placeNowEntities.add(entity);
            } else {
                extraToPlace = true;
                placeLaterEntities.add(entity);
            }
        }

        Vector2 startPosition = findEntity(SITE_PREFIX + "_" + level).getCenterPosition().cpy().sub(currentWidth / 2, 0);

        if (!placeNowEntities.isEmpty()) {
            Vector2 targetPosition;
            float offset = 0;
            for (Entity entity : placeNowEntities) {
                BaseTouchEntity moveEntity = (BaseTouchEntity) entity;
                targetPosition = startPosition.cpy().add(moveEntity.getContentWidth() / 2 + offset, 0);
                offset += entity.getWidth();
                timeline.push(Tween.to(moveEntity, EntityAccessor.POSITION, 0.2f)
                        .target(targetPosition.x, targetPosition.y)
                );
            }
        }

        if (!placeLaterEntities.isEmpty()) {
            // This recursion runs before this row's data is added below, which is why deeper rows
            // land earlier in sequenceEntityData.
            placeEntities(placeLaterEntities, timeline, level + 1);
        }

        // Row data is added even when nothing fit, giving an empty row entry; a level whose site
        // is missing adds none.
        SequenceData<String> data = new SequenceData<>(new String[0]);
        for (Entity entity : placeNowEntities) {
            data.add((String) ((BaseTouchEntity) entity).getEntityData());
        }
        sequenceEntityData.add(data);

        return timeline;

    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> extraAssets = new ArrayList<>();

        int objectCount = PatternMatcher.count(world.getContentData().getKeys(), "object_[0-9]+");

        int wrongCount = PatternMatcher.count(world.getContentData().getKeys(), "wrong_[0-9]+");

        List<String> objectData = PatternMatcher.<String>match(world.getContentData().getKeys(), "object_data_[0-9]+");

        for (int i = 0; i < objectCount; i++) {
            String name = NameBuilder.build("create_select", i);
            String position = StringFormatter.format("board_pos_%d", i + 1);
            // Without object_data keys an entity's data is its index as text, which checkAnswer
            // parses as the slot it belongs in.
            String data = String.valueOf(i);
            if (!objectData.isEmpty()) {
                data = world.getContentData().getString(objectData.get(i));
            }
            String voice = getObjectVoiceKey(i);
            String info = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,attachment_name=[att],attachment_info=[%s],voice=[%s]",
                    name, position, "board", data, "object_" + (i + 1), voice);
            extraAssets.add(new JadeAssetInfo(name, "VALUE", info));
        }

        for (int i = 0; i < wrongCount; i++) {
            String name = NameBuilder.build("create_wrong", i);
            // Wrong entities take the board positions after the objects, and with object_data keys
            // they read the entries at objectCount + i.
            String position = StringFormatter.format("board_pos_%d", objectCount + 1 + i);
            String data = "wrong";
            if (!objectData.isEmpty()) {
                data = world.getContentData().getString(objectData.get(objectCount + i));
            }
            String voice = getObjectVoiceKey(objectCount + i);
            String info = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,attachment_name=[att],attachment_info=[%s],voice=[%s]",
                    name, position, "board", data, "wrong_" + (i + 1), voice);
            extraAssets.add(new JadeAssetInfo(name, "VALUE", info));
        }

        return ArrayUtils.concat(super.getExtraAssets(), extraAssets.toArray(new JadeAssetInfo[0]));
    }

    @Override
    public boolean checkAnswer() {
        // The answer fails unless the placed list holds as many entities as there are
        // create_select entities.
        List<Entity> targetEntities = EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select");
        if (targetEntities.size() != entities.size()) {
            return false;
        }

        if (settleMode.equals(MODE_MULTI_LINE_CENTER_START)) {
            List<SequenceData<String>> testData = new ArrayList<>();
            // Each answer parameter list is one expected row, compared with the rows recorded by
            // the last multi-row settle.
            for (String[] d : collectParameterLists("answer")) {
                testData.add(new SequenceData<>(d));
            }
            return SequenceDataUtil.isEqual(testData, sequenceEntityData);
        }

        // Single-row modes: the entity at position i must carry data i, or a tag that
        // hasSameWordPair pairs with i; a non-numeric tag such as wrong makes parseInt throw and
        // the answer fail.
        for (int i = 0; i < entities.size(); i++) {
            String tag = (String) ((BaseTouchEntity) entities.get(i)).getEntityData();
            try {
                int tagNumber = Integer.parseInt(tag);
                if (tagNumber != i && !hasSameWordPair(String.valueOf(tagNumber), String.valueOf(i))) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void create() {
        super.create();

        for (Entity entity : getPaneEntities()) {
            entity.setZOrder(0);
        }

        if (hasParameter("mode")) {
            // Only the first mode value is read.
            settleMode = getParameterArray("mode")[0];
        }

    }

    @Override
    public void onTouchCancel(BaseTouchEntity entity) {
        super.onTouchCancel(entity);

        final ActionSequence sequence = new ActionSequence();

        // A placed entity is taken out and the rest close the gap; any other entity is appended to
        // the end of the row.
        if (entities.contains(entity)) {
            entities.remove(entity);
            sequence.add(new ActionCallback() {
                @Override
                protected void buildActions(ActionList actionList) {
                    // The settle timeline is built inside buildActions from the list after the
                    // removal, then the removed entity tweens back via drag_revert.
                    actionList.add(new TweenAction(DragDynamicPane.this.world.getGame(), currentSettleTimeline()));
                    actionList.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15",
                            new String[]{stripPanePrefix(entity.getName())}));
                }
            });
        } else {
            entities.add(entity);
            // The appended entity settles with the others, and its dragging is stopped once that
            // tween has run.
            sequence.add(new TweenAction(world.getGame(), currentSettleTimeline()));
            sequence.add(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    ((BaseDraggableSpineEntity) entity).stopDragging();
                }
            }));
        }

        sequence.start();

        BasePaneGame gamePlayer = (BasePaneGame) world.getGame();
        // After each release the background UI is refreshed, but only when the game has the
        // feature enabled.
        if (gamePlayer.isFeatureEnabled()) {
            refreshBackgroundUi();
        }
    }
}
