/*
 * Runs a drag-to-arrange game in which each object_N and wrong_N asset becomes a board item.
 * Dropping an item adds it to a row on the site entities, or takes it out again if it is already
 * placed. The entities field holds placed items in drop order, and every drop rebuilds a settle
 * timeline from it in the mode given by the mode parameter (one_left, one_center or multi_center).
 * multi_center also rebuilds sequenceEntityData, the per-site lists that checkAnswer compares with
 * the answer parameters. create must run before onStart, since it sets the mode and builds the
 * BlackboardActions that onStart uses.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.wordgame;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.game.ai.chinese.content.blackboard.BlackboardActions;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;

import lib.engine.app.base.game.data.compare.SequenceDataUtil;
import lib.engine.app.base.game.data.model.SequenceData;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import e.f.c.a.wrap.RunnableAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.common.engine.core.pane.logic.action.base.SimpleAction;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

public class WordgameDragmatchdynamicPane extends BaseAiChineseContentPane {

    private static final String SITE_NAME = "site_1";

    private static final String SITE_PREFIX = "site";

    private static final String MODE_ONE_LINE_LEFT_START = "one_left";

    private static final String MODE_ONE_LINE_CENTER_START = "one_center";

    private static final String MODE_MULTI_LINE_CENTER_START = "multi_center";

    /**
     * Placed items in drop order; the layouts read it, and layoutLines may remove items from it.
     */
    private List<Entity> entities = new ArrayList<Entity>();

    /**
     * Layout mode, one_left unless create reads a mode parameter; an unrecognised value makes
     * createSettleTimeline return null.
     */
    private String settleMode = MODE_ONE_LINE_LEFT_START;

    /**
     * Data of the items on each site, filled only in multi_center mode with one entry per site
     * that layoutLines visits.
     */
    private List<SequenceData<String>> sequenceEntityData;

    private BlackboardActions bearHandRunnable;

    public WordgameDragmatchdynamicPane(String[] gameArguments, JadeAssetInfo[] additionalAssets, BasePaneWorld world) {
        super(gameArguments, additionalAssets, world);
    }

    /**
     * Left-aligns items from site_1's left edge. Each center sits half the item's origin width
     * past the running x, and x then advances by the item's current width. With widths 100 and 60
     * the centers land 50 and 130 past the edge, when current and origin widths match.
     */
    private Timeline layoutOneLineLeft() {
        Vector2 startPosition = getEntityByName(SITE_NAME).getCenterPosition().cpy()
                .sub(getEntityByName(SITE_NAME).getWidth() / 2, 0);

        Timeline t = Timeline.createParallel();

        float x = 0;
        for (Entity wrapper : entities) {
            Vector2 toPosition = startPosition.cpy().add(((BaseTouchEntity) wrapper).getOriginWidth() / 2 + x, 0);

            t.push(Tween.to(wrapper, EntityAccessor.POSITION, 0.2f).target(toPosition.x, toPosition.y));

            x += wrapper.getWidth();
        }

        return t;
    }

    /**
     * Starts the row half the total origin width left of site_1's center. With the center at 500
     * and widths 100 and 60, the row spans 420 to 580 and the centers land at 470 and 550.
     */
    private Timeline layoutOneLineCenter() {
        float totalWidth = 0;
        for (Entity wrapper : entities) {
            totalWidth += ((BaseTouchEntity) wrapper).getOriginWidth();
        }

        Vector2 startPosition = getEntityByName(SITE_PREFIX + "_" + 1).getCenterPosition().cpy()
                .sub(totalWidth / 2, 0);

        Timeline t = Timeline.createParallel();

        float x = 0;
        for (Entity wrapper : entities) {
            Vector2 toPosition = startPosition.cpy().add(((BaseTouchEntity) wrapper).getOriginWidth() / 2 + x, 0);

            t.push(Tween.to(wrapper, EntityAccessor.POSITION, 0.2f).target(toPosition.x, toPosition.y));

            x += wrapper.getWidth();
        }

        return t;
    }

    /**
     * Clears sequenceEntityData before each layout so it describes only the current placement,
     * then lays out starting from site_1.
     */
    private Timeline layoutMultiLineCenter() {
        if (sequenceEntityData == null) {
            sequenceEntityData = new ArrayList<SequenceData<String>>();
        }
        sequenceEntityData.clear();
        return layoutLines(entities, Timeline.createParallel(), 1);
    }

    private Timeline createSettleTimeline() {
        if (settleMode.equals(MODE_ONE_LINE_LEFT_START)) {
            return layoutOneLineLeft();
        } else if (settleMode.equals(MODE_ONE_LINE_CENTER_START)) {
            return layoutOneLineCenter();
        } else if (settleMode.equals(MODE_MULTI_LINE_CENTER_START)) {
            return layoutMultiLineCenter();
        } else {
            return null;
        }
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> entityInfos = new ArrayList<JadeAssetInfo>();

        // Counts the object_N and wrong_N pane assets. When object_data keys exist, they supply
        // data for the objects first and then for the wrong items, at index objectCount + i.
        int objectCount = PatternMatcher.count(world.getPaneAssets().getKeys(), "object_[0-9]+");
        int wrongCount = PatternMatcher.count(world.getPaneAssets().getKeys(), "wrong_[0-9]+");

        List<String> objectData = PatternMatcher.match(world.getPaneAssets().getKeys(), "object_data_[0-9]+");

        // Without object_data, object i gets its own index as text for data, which the fixed-order
        // branch of checkAnswer parses. Its placeholder is board_pos_(i+1).
        for (int i = 0; i < objectCount; i++) {
            String entityName = NameBuilder.build("create_select", i);
            String placeholder = StringFormatter.format("board_pos_%d", i + 1);

            String data = String.valueOf(i);
            if (!objectData.isEmpty()) {
                data = world.getPaneAssets().resolve(objectData.get(i));
            }

            String info = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,attachment_name=[att],attachment_info=[%s]",
                    entityName, placeholder, "board", data, "object_" + (i + 1));

            entityInfos.add(new JadeAssetInfo(entityName, "VALUE", info));
        }

        // Wrong items take the board positions after the objects, so with 4 objects wrong_1 sits
        // on board_pos_5. Without object_data their data is "wrong", which never parses as an
        // integer.
        for (int i = 0; i < wrongCount; i++) {
            String entityName = NameBuilder.build("create_wrong", i);
            String placeholder = StringFormatter.format("board_pos_%d", objectCount + 1 + i);

            String data = "wrong";
            if (!objectData.isEmpty()) {
                data = world.getPaneAssets().resolve(objectData.get(objectCount + i));
            }

            String info = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,attachment_name=[att],attachment_info=[%s]",
                    entityName, placeholder, "board", data, "wrong_" + (i + 1));

            entityInfos.add(new JadeAssetInfo(entityName, "VALUE", info));
        }

        return ArrayUtils.concat(super.getExtraAssets(), entityInfos.toArray(new JadeAssetInfo[0]));
    }

    /**
     * The placed count must first equal the number of create_select items. In multi_center mode
     * the answer parameter lists are compared with sequenceEntityData. Otherwise, placed item i
     * must carry data that parses to i, and hasSameWordPair for that value and index must be
     * false. Data that does not parse as an integer returns false.
     */
    @Override
    public boolean checkAnswer() {
        // 不允许多余或遗漏的选项
        if (EntityUtil.filterEntitiesByName(getPaneEntities(), "create_select").size() != entities.size()) {
            return false;
        }

        if (settleMode.equals(MODE_MULTI_LINE_CENTER_START)) {
            List<SequenceData<String>> answerEntries = new ArrayList<SequenceData<String>>();
            for (String[] values : collectParameterLists("answer")) {
                answerEntries.add(new SequenceData<String>(values));
            }
            return SequenceDataUtil.isEqual(answerEntries, sequenceEntityData);
        } else {
            // 顺序固定的情况
            for (int i = 0; i < entities.size(); ++i) {
                Entity select = entities.get(i);
                String selectName = (String) ((BaseTouchEntity) select).getData();
                try {
                    int value = Integer.parseInt(selectName);
                    if (value != i || hasSameWordPair(String.valueOf(value), String.valueOf(i))) {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public void create() {
        super.create();

        // Only the first value of the mode parameter is used.
        if (hasParameter("mode")) {
            settleMode = getParameterArray("mode")[0];
        }

        // onStart builds its enter action from this object, so create must run first.
        bearHandRunnable = BlackboardActions.forPane(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        ActionSequence sequence = new ActionSequence();

        sequence.add(bearHandRunnable.buildEnterAction());

        // 播放指令
        sequence.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]", new String[]{gameArguments[0]}));

        // All pane entities are shown, and those matched by scene_ are then hidden again.
        sequence.add(ActionFactory.show(getPaneEntities().toArray(new Entity[0])));
        sequence.add(ActionFactory.hide(EntityUtil.filterEntitiesByName(getPaneEntities(), "scene_").toArray(new Entity[0])));

        sequence.start();
    }

    /**
     * A drop on an already placed item takes it out of the row; any other drop appends the item to
     * the end of the row.
     */
    @Override
    public void onTouchCancel(final BaseTouchEntity selection) {
        super.onTouchCancel(selection);

        ActionSequence sequence = new ActionSequence();

        if (entities.contains(selection)) {
            entities.remove(selection);
            // 离开选择区域
            sequence.add(new ActionCallback() {
                @Override
                protected void populate(ActionList actionList) {
                    actionList.add(new TweenAction(world.getGame(), createSettleTimeline()));
                    actionList.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", new String[]{stripPanePrefix(selection.getName())}));
                }
            });

        } else {
            entities.add(selection);

            // This timeline is built immediately, so in multi_center mode layoutLines has already
            // updated entities and sequenceEntityData before checkAnswer runs below.
            sequence.add(new TweenAction(world.getGame(), createSettleTimeline()));
            // Dragging is stopped only after the settle tween has been queued.
            sequence.add(new RunnableAction(new Runnable() {
                @Override
                public void run() {
                    ((BaseDraggableSpineEntity) selection).stopDragging();
                }
            }));

            // Only a correct arrangement leads to finish; otherwise the item stays where it
            // settled.
            if (checkAnswer()) {
                // 1. 展示句子（读句子）
                sequence.add(explanationAudio(gameArguments[0], "finish", null));

                // Scene-specific extras: book39 scene3 adds the action that findAssetInfo returns
                // for the second game argument. book54 scene2 also plays the finish explanation
                // for wordgame_dragpuzzle_book54_scene2.
                if (gameArguments[0].equals("wordgame_dragmatchdynamic_book39_scene3")) {
                    sequence.add(findAssetInfo(gameArguments[1]));
                }

                if (gameArguments[0].equals("wordgame_dragmatchdynamic_book58_scene6")) {
                }

                if (gameArguments[0].equals("wordgame_dragmatchdynamic_book54_scene2")) {
                    sequence.add(explanationAudio("wordgame_dragpuzzle_book54_scene2", "finish", null));
                }

                // 清理entities
                sequence.add(bearHandRunnable.buildExitAction(getPaneEntities().toArray(new Entity[0])));

                // finish is queued after the exit action, which receives every pane entity.
                sequence.add(new SimpleAction() {
                    @Override
                    public void execute() {
                        WordgameDragmatchdynamicPane.this.finish();
                    }
                });
            }
        }

        sequence.start();
    }

    /**
     * Lays out items on site_N and sends the overflow to site_N+1 recursively. When site_N does
     * not exist, the remaining items leave the placed list, are tweened to the point
     * getOriginPosition returns, and add no entry.
     */
    private Timeline layoutLines(final List<Entity> entities, Timeline t, int siteId) {

        // 没有对应的site时，这些选择项退回原位
        if (getEntityByName(SITE_PREFIX + "_" + siteId) == null) {
            // Items are removed from the field list, not from the parameter that shadows it, which
            // lowers the placed count that checkAnswer compares.
            this.entities.removeAll(entities);
            for (Entity wrapper : entities) {
                Entity selection = wrapper;
                Vector2 toPosition = ((BaseDraggableSpineEntity) selection).getOriginPosition();
                t.push(Tween.to(selection, EntityAccessor.POSITION, 0.2f).target(toPosition.x, toPosition.y));
            }
            return t;
        }

        List<Entity> firstLineEntities = new ArrayList<Entity>();
        List<Entity> secondLineEntities = new ArrayList<Entity>();

        float siteWidth = getEntityByName(SITE_PREFIX + "_" + siteId).getWidth();

        float firstLineWidth = 0;

        boolean secondLine = false;

        // 当前site放不下的选择项移到下一行
        for (Entity e : entities) {
            BaseTouchEntity selection = (BaseTouchEntity) e;
            // Greedy fill with 10 units of slack, keeping drop order. Once one item overflows, it
            // and every later item go to the next site even if they would fit. With siteWidth 300
            // and widths 120, 120 and 80, the total of 320 exceeds 310, so only the third item
            // moves on. A first item wider than 310 leaves this site's line empty.
            if (firstLineWidth + selection.getOriginWidth() > siteWidth + 10 || secondLine) {
                secondLineEntities.add(e);
                secondLine = true;
            } else {
                firstLineWidth += selection.getOriginWidth();
                firstLineEntities.add(e);
            }
        }

        // The first line is centered on the site using the summed origin widths, as in
        // layoutOneLineCenter.
        Vector2 firstLineStartPosition = getEntityByName(SITE_PREFIX + "_" + siteId).getCenterPosition().cpy()
                .sub(firstLineWidth / 2, 0);

        if (!firstLineEntities.isEmpty()) {
            float x = 0;
            for (Entity wrapper : firstLineEntities) {
                Vector2 toPosition = firstLineStartPosition.cpy().add(((BaseTouchEntity) wrapper).getOriginWidth() / 2 + x, 0);

                t.push(Tween.to(wrapper, EntityAccessor.POSITION, 0.2f).target(toPosition.x, toPosition.y));

                x += wrapper.getWidth();
            }
        }

        if (!secondLineEntities.isEmpty()) {
            // The recursion runs before this site's entry is added, so sequenceEntityData lists
            // the last site first: site_2's entry comes before site_1's.
            t = layoutLines(secondLineEntities, t, siteId + 1);
        }

        // An entry is added even when this site's line is empty.
        SequenceData<String> entry = new SequenceData<String>(new String[0]);
        for (Entity entity : firstLineEntities) {
            entry.add((String) ((BaseTouchEntity) entity).getData());
        }

        sequenceEntityData.add(entry);

        return t;
    }
}
