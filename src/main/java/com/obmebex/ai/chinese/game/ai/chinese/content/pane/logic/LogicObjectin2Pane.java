/*
 * Runs a drag-to-drawbook exercise in which one draggable selection is created per "name" value in
 * the game info. The selections and the "board" entities slide in with the spoken instruction.
 * Each drop is judged by whether its touch point lands on a free "bb" slot of the drawbook
 * skeleton. A hit marks that slot as taken, locks the piece and plays the slot's matching "start"
 * animation, while a miss wobbles the piece back to its recorded origin. After a hit, isLocked
 * decides whether the exercise ends; if so, the pane is hidden, the pieces and boards slide off,
 * and finish is called. Slot occupancy is stored as per-slot data on the drawbook entity, so it
 * persists across drops.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.logic;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Slot;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;

import aurelienribon.tweenengine.Tween;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import common.lib.app.core.game.pane.action.base.SequenceCallback;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import app.animation.tween.TweenFactory;
import engine.framework.app.core.game.logic.query.filter.CountFilter;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.query.filter.NameFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.layout.PaneLayoutUtil;
import app.tween.accessors.EntityAccessor;
import engine.framework.util.text.format.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers this pane for automated tests as a draggable exercise; getEntityNamePrefix and
 * getDrawbookPoints supply the source and destination positions.
 */
@AutoTestConfig(configurationClass = LogicObjectin2Pane.class)
@TestClass(type = TestDataClassType.draggable)
public class LogicObjectin2Pane extends BaseAiChineseContentPane {

    public LogicObjectin2Pane(String[] gameArguments, JadeAssetInfo[] gameAssets, BasePaneWorld world) {
        super(gameArguments, gameAssets, world);
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> result = new ArrayList<>();
        // Each game-info value matching "name" yields one selection; with none, only the inherited
        // assets are returned.
        List<String> objectDataList = PatternMatcher.matchValues(world.getGameInfo().getValues(), "name");
        int entityCount = objectDataList.size();

        // 创建选项
        for (int i = 0; i < entityCount; i++) {
            // Names come from NameBuilder with the "create_select" prefix. For i = 0 the spec
            // below uses placeholder and asset_info "object_1", takes its data from the game-info
            // entry "object_1_name", and sets voice to "none".
            String name = NameBuilder.build("create_select", i);
            // 第1个 1 2 3 4 5...
            String value = StringFormatter.format("entity_creation:name=%s,class=drag,placeholder=%s,asset_info=%s,data=%s,voice=[%s]",
                    name,
                    "object_" + (i + 1),
                    "object_" + (i + 1),
                    world.getGameInfo().getDataValue(StringFormatter.format("object_%d_name", (i + 1))),
                    "none"
            );
            result.add(new JadeAssetInfo(name, "VALUE", value));
        }
        // The created specs are appended after the inherited extra assets.
        return ArrayUtils.concat(super.getExtraAssets(), result.toArray(new JadeAssetInfo[] {}));
    }

    @Override
    public boolean isLocked() {
        List<EntityFilter> filters = new ArrayList<>();
        filters.add(new NameFilter("create_select"));
        List<EntityFilter> checks = new ArrayList<>();
        checks.add(new CountFilter(1));
        // Applies CountFilter(1) to the entities matched by NameFilter("create_select");
        // onTouchCancel uses the result after a hit to decide whether the exercise is over.
        return EntityUtil.allMatch(EntityUtil.filterEntitiesByAll(getEntities(), filters), checks);
    }

    @DestinationPosition(type = TestDataPositionType.vectorList)
    public List<Vector2> getDrawbookPoints() {
        // Test drop targets are the positions of the drawbook's "bb" bounding boxes, which are the
        // same slots that findUnselectedSlot checks.
        SpineAnimationEntity drawbook = (SpineAnimationEntity) getBookPaneEntity("drawbook");
        return PaneLayoutUtil.getBoundingBoxPositions(drawbook, "bb");
    }

    @Override
    public void onStart() {
        super.onStart();
        // 播放语音
        String prefix = getBookId();
        String interaction = prefix + "_interaction";
        // An "instruction" parameter, when present, replaces the default voice id (the book id
        // plus "_interaction"); only its first entry is used.
        String instruction = hasParameter("instruction") ? getParameterArray("instruction")[0] : interaction;

        // 准备要操作的实体
        final List<Entity> selections = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        final List<Entity> boards = EntityUtil.filterEntitiesByName(getEntities(), "board");

        // 从上面滑入
        ActionSequence slideUp = new ActionSequence();
        slideUp.add(getExtendedAction("audio:type=music_sequence,identifier=[voice_instruction:?]", instruction));
        slideUp.add(groupAssetValues("object_slide_in"));
        slideUp.add(new ActionCallback() {
            @Override
            protected void buildActions(final ActionList list) {
                for (final Entity entity : selections) {
                    list.add(ActionFactory.show(entity));
                    // Tween.from starts each entity at its Y plus the world's vertical offset and
                    // moves it back to its current Y over 0.35 seconds.
                    list.add(new TweenAction(world.getTweenManager(), Tween.from(entity, EntityAccessor.Y, 0.35f).target(entity.getY() + world.getOffsetY())));
                }
                for (final Entity entity : boards) {
                    list.add(ActionFactory.show(entity));
                    list.add(new TweenAction(world.getTweenManager(), Tween.from(entity, EntityAccessor.Y, 0.35f).target(entity.getY() + world.getOffsetY())));
                }
            }
        });
        // The instruction voice, the slide-in sound group and the slide-in tweens run as one
        // sequence, in that order.
        slideUp.run();
    }

    /**
     * Returns the first skeleton slot whose name starts with "bb", contains the touch point, and
     * whose data (getData) is not "select". That slot is given "select" through putData before the loop stops.
     * Returns null when no slot qualifies.
     */
    private Object findUnselectedSlot(final BaseTouchEntity touched) {
        SpineAnimationEntity aiDrawBook = (SpineAnimationEntity) getBookPaneEntity("drawbook");
        Slot answerSlot = null;
        // Slots are scanned in draw order, so where bounding boxes overlap, the slot that comes
        // earlier in draw order takes the drop.
        for (Slot boneSlot : aiDrawBook.getSkeleton().getDrawOrder()) {
            String name = boneSlot.getData().getName();
            if (name.startsWith("bb") && aiDrawBook.containsPoint(boneSlot, touched.getTouchPosition().x, touched.getTouchPosition().y) &&
                    (aiDrawBook.getData(boneSlot) == null || !aiDrawBook.getData(boneSlot).equals("select"))) {
                // Marking the slot "select" makes the condition above reject it on later drops, so
                // each slot accepts only one piece.
                aiDrawBook.putData(boneSlot, "select");
                answerSlot = boneSlot;
                break;
            }
        }
        return answerSlot;
    }

    @Override
    public void onTouchCancel(final BaseTouchEntity touchedEntity) {
        super.onTouchCancel(touchedEntity);

        ActionSequence as = new ActionSequence();
        String answerKey = (String) touchedEntity.getData();
        final List<Entity> selectionList = EntityUtil.filterEntitiesByName(getEntities(), "create_select");
        final List<Entity> boardList = EntityUtil.filterEntitiesByName(getEntities(), "board");
        // A drop counts as correct only if it lands on a free "bb" slot; the entity's data plays
        // no part in the judgement.
        Object answerSlot = findUnselectedSlot(touchedEntity);
        if (answerSlot != null) {
            // Touch state 1, together with turning off interaction and dragging, keeps the placed
            // piece where it was dropped.
            touchedEntity.setTouchState(1);
            touchedEntity.setInteractive(false);
            touchedEntity.setDraggable(false);
            as.add(createSoundAction("kuaizi"));
            // The animation name comes from the slot name through toStartName, so slot "bb2" plays
            // "start2".
            as.add(ActionFactory.createSpinePlayAction(world, (SpineAnimationEntity) getBookPaneEntity("drawbook"), toStartName((Slot) answerSlot)));
            // 正确结果音效
            as.add(groupAssetValues("correct"));
            // 是否是最后一项
            boolean isLast = isLocked();
            // 飞出去
            if (isLast) {
                // 禁用
                EntityUtil.hidePane(this);
                // 移除其他的
                as.add(new ActionCallback() {
                    @Override
                    protected void buildActions(final ActionList list) {
                        // Tween.to moves each selection and board from its current Y to Y plus the
                        // world offset over 0.6 seconds. This is the reverse of the slide-in in
                        // onStart.
                        for (final Entity entity : selectionList) {
                            list.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + world.getOffsetY())));
                        }
                        for (final Entity entity : boardList) {
                            list.add(new TweenAction(world.getTweenManager(), Tween.to(entity, EntityAccessor.Y, 0.6f).target(entity.getY() + world.getOffsetY())));
                        }
                    }
                });
                // 返回
                as.add(new SequenceCallback() {
                    @Override
                    public void invoke() {
                        // finish is queued after the slide-off tweens, so it runs only once they
                        // have been reached in the sequence.
                        finish();
                    }
                });
            }
        } else {
            // 错误结果音效
            as.add(groupAssetValues("incorrect"));
            // 错误的主要解释音效
            as.add(explanationAudioAsync(gameArguments[0], "wrong", null));
            // 摇摆的动画
            as.add(new TweenAction(world.getTweenManager(), TweenFactory.wobble(touchedEntity)));
            // 缓慢返回的动画
            as.add(getExtendedAction("tween:operation=drag_revert,name=?,duration=0.15", stripPanePrefix(touchedEntity.getEntityName())));
            // 恢复角度和层级
            as.add(ActionFactory.rotateTo(touchedEntity, touchedEntity.getOriginRotation()));
            // After the revert tween, rotation and z order are restored to the values saved by
            // recordOriginState.
            as.add(ActionFactory.setZOrder(touchedEntity.getOriginZOrder(), touchedEntity));
        }

        // Both outcomes build the whole sequence before starting it here, so the entity state
        // changes above apply at once while the sounds and tweens play afterwards.
        as.run();
    }

    @Override
    public void create() {
        super.create();

        List<Entity> selectionList = EntityUtil.filterEntitiesByName(getEntities(), "create_select");

        // Selection i is paired with the offset entity "object_offset_{i+1}", which depends on the
        // order that filterEntitiesByName returns. The offset's position is added to the piece's,
        // so an offset of (10, -5) moves a piece at (100, 200) to (110, 195).
        for (int i = 0; i < selectionList.size(); i++) {
            if (getEntityByName("object_offset_" + (i + 1)) != null) {
                // The origin is recorded again after the shift, so a wrong drop reverts the piece
                // to the shifted position.
                selectionList.get(i).setPosition(selectionList.get(i).getPosition().cpy().add(getEntityByName("object_offset_" + (i + 1)).getPosition()));
                ((BaseTouchEntity) selectionList.get(i)).recordOriginState();
            }
            // 不可用
            selectionList.get(i).setTouchState(2);
            ((BaseTouchEntity) selectionList.get(i)).recordOriginState();
        }
    }

    private String toStartName(Slot objectSlot) {
        // Every "bb" in the slot name is replaced, so "bb_3" becomes "start_3".
        return objectSlot.getData().getName().replace("bb", "start");
    }

    @SourcePosition(type = TestDataPositionType.entityNamePrefix)
    public String getEntityNamePrefix() {
        // Automated tests find the draggable pieces by this prefix, which is the same one used
        // when they are created.
        return "create_select";
    }
}
