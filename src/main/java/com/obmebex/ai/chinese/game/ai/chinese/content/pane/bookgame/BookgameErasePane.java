/*
 * Runs an erase game in which dragging the eraser entity over numbered slots of the drawbook
 * skeleton fades each slot out. create collects the slots named slot_prefix+1, +2, ... and marks
 * each as not erased. Touch down, move and up all call updateSlots, which marks every newly
 * covered slot erased and queues its fade. Once isLocked finds no unerased slot, updateSlots runs
 * a single finishing sequence: the board slides away, the finish audio plays and finish() is
 * called. isFinish keeps this from running twice and decides whether touch-up slides the eraser
 * away or returns it to its origin.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.bookgame;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Slot;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataClassType;
import com.obmebex.ai.chinese.content.test.data.enumeration.TestDataPositionType;
import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseDraggableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;

import app.autotest.config.AutoTestConfig;
import app.autotest.position.DestinationPosition;
import app.autotest.position.SourcePosition;
import app.autotest.position.TestClass;
import app.function.ActionCallback;
import app.jade.engine.tween.accessor.SkeletonAccessor;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import engine.framework.app.core.game.logic.action.impl.DynamicAction;
import engine.framework.app.core.game.logic.action.impl.NoOpAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 魔法擦
 */
@AutoTestConfig(configurationClass = BookgameErasePane.class, dragDuration = 0.1f, interval = 0.5f)
@TestClass(type = TestDataClassType.draggable)
public class BookgameErasePane extends BaseAiChineseContentPane {

    /**
     * Filled by create and re-scanned by getSlotPositions; updateSlots and isLocked iterate it
     * against slotValues.
     */
    private List<Slot> slots = new ArrayList<>();

    // The value each slot holds (2 = not yet erased, 1 = erased).
    private final Map<Slot, Integer> slotValues = new HashMap<>();

    // 是否已完成，防止多次触发
    private boolean isFinish;

    public BookgameErasePane(String[] args, JadeAssetInfo[] jadeAssetInfos, BasePaneWorld world) {
        super(args, jadeAssetInfos, world);
    }

    @Override
    public void create() {
        // The "slot_prefix" parameter is required, since its first entry is read without a check.
        super.create();
        // 拿到所有HotSpot所对应的slot
        slots = findSlots(getParameterArray("slot_prefix")[0]);
        for (Slot slot : slots) {
            slotValues.put(slot, Integer.valueOf(2));
        }
    }

    /**
     * Numbering starts at 1 and stops at the first missing name, e.g. with spot_1, spot_2 and
     * spot_4 only two slots are found; without spot_1 the list is empty.
     */
    private List<Slot> findSlots(String namePrefix) {
        List<Slot> slots = new ArrayList<>();
        // 查找slot
        SpineAnimationEntity animation = (SpineAnimationEntity) getBookPaneEntity("drawbook");
        int index = 1;
        while (true) {
            String slotName = namePrefix + (index++);
            if (animation.findSlot(slotName) == null) {
                break;
            } else {
                slots.add(animation.findSlot(slotName));
            }
        }
        return slots;
    }

    @Override
    public boolean isLocked() {
        // True once no slot still holds 2; with no slots it is true at once, so the first
        // updateSlots call finishes the game.
        for (Slot slot : slots) {
            if (slotValues.get(slot) == 2) {
                return false;
            }
        }
        return true;
    }

    @DestinationPosition(type = TestDataPositionType.vectorList)
    public List<Vector2> getSlotPositions() {
        List<Vector2> result = new ArrayList<>();
        slots = findSlots(getParameterArray("slot_prefix")[0]);
        for (int i = 0; i < 1; i++) {
            for (Slot slot : slots) {
                result.add(SpineAnimationEntity.getSlotBounds(slot).getCenter(new Vector2()));
            }
        }
        return result;
    }

    @SourcePosition(type = TestDataPositionType.entity)
    public Entity getTouchEntity() {
        // Auto-test source: the eraser entity dragged over the slots.
        return getEntityByName("create_touch");
    }

    @Override
    public void onStart() {
        super.onStart();
        String instruction = getBookId() + "_interaction";
        if (hasParameter("instruction")) {
            instruction = getParameterArray("instruction")[0];
        }
        ActionSequence actionSequence = new ActionSequence();
        // 动画上升并展示板
        actionSequence.add(ActionFactory.show(new Entity[]{getEntityByName("create_touch")}));
        actionSequence.add(ActionFactory.show(new Entity[]{getEntityByName("board")}));
        actionSequence.add(new DynamicAction() {
            @Override
            protected void build(ActionList actionList) {
                actionList.add(new TweenAction(world.getActionManager(),
                        Tween.from(getEntityByName("create_touch"),
                                EntityAccessor.Y, 0.5f).target(getEntityByName("create_touch").getY() +
                                world.getOffsetY())));
                actionList.add(new TweenAction(world.getActionManager(),
                        Tween.from(getEntityByName("board"),
                                EntityAccessor.Y, 0.5f).target(getEntityByName("board").getY() +
                                world.getOffsetY())));
            }
        });
        // The instruction voice is marked async.
        actionSequence.add(getExtendedAction(
                "audio:type=music_sequence,identifier=[voice_instruction:?],operation=[async]",
                new String[]{instruction}));
        actionSequence.start();
    }

    @Override
    public void onTouchUp(final BaseTouchEntity entity, float worldX, float worldY) {
        super.onTouchUp(entity, worldX, worldY);
        // Runs before the branch, so the release position can still erase the last slot and set
        // isFinish.
        updateSlots(entity);

        if (isFinish) {
            // 已经完成，将魔法擦收起
            Tween.to(getEntityByName("create_touch"), EntityAccessor.Y, 0.2f)
                    .target(getEntityByName("create_touch").getY() + world.getOffsetY())
                    .start(world.getTweenManager());
        } else {
            // 未完成，将魔法擦回位
            BaseDraggableSpineEntity spine = (BaseDraggableSpineEntity) entity;
            // Unfinished: returns to origin in 0.2s, and only then restores the "board_towel"
            // texture swapped out on touch-down.
            spine.moveToOrigin(0.2f, new TweenCallback() {

                @Override
                public void onEvent(int i, BaseTween<?> baseTween) {
                    // 回位后恢复原来的贴图
                    entity.setAttachment("attachment", "attachment", getReservedAsset("board_" + "towel", TextureRegion.class));
                }
            });
        }
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float worldX, float worldY) {
        super.onTouchDown(entity, worldX, worldY);

        // 替换魔法擦的贴图
        entity.setAttachment("attachment", "attachment", getReservedAsset("tool", TextureRegion.class));

        updateSlots(entity);
    }

    @Override
    public void onTouchMove(BaseTouchEntity entity, float worldX, float worldY) {
        super.onTouchMove(entity, worldX, worldY);
        updateSlots(entity);
    }

    private void updateSlots(BaseTouchEntity entity) {
        // A fresh sequence per call, so fades from several touch events can be running at once.
        ActionSequence actionSequence = new ActionSequence();
        actionSequence.add(new NoOpAction());   // 占位
        for (Slot slot : slots) {
            // A slot is set to 1 right away, so later moves over it neither queue another fade nor
            // count it again.
            if (entity.overlaps(new Polygon(SpineAnimationEntity.getSlotVertices(slot))) && slotValues.get(slot) == 2) {
                // 命中HotSpot
                slotValues.put(slot, Integer.valueOf(1));

                // 追加动画
                actionSequence.add(new TweenAction(world.getActionManager(),
                        Tween.to(slot, SkeletonAccessor.ALPHA, 0.3f).target(0)));
            }
        }

        // Non-TV input is disabled; the board slide, the finish audio named from gameArguments[0]
        // and the book id, and finish() are added after this call's fades.
        if (isLocked() && !isFinish) {
            isFinish = true;
            if (!world.isTvComponentPresent()) {
                world.disableInput();
            }

            actionSequence.add(new TweenAction(world.getActionManager(),
                    Tween.to(getEntityByName("board"), EntityAccessor.Y, 0.2f)
                            .target(getEntityByName("board").getY() + world.getOffsetY())));
            actionSequence.add(explanationAudio(gameArguments[0] + "_" + getBookId(),
                    "finish", null));
            actionSequence.add(new ActionCallback() {
                @Override
                public void call() {
                    BookgameErasePane.this.finish();
                }
            });
        }
        actionSequence.start();
    }

}
