/*
 * Handles a tap on a colour bucket in one queued sequence. The brush picks up the bucket's colour
 * and carries it to the current hint, whose scene slot is tinted and faded in. If the colours
 * match, `matchedCount` advances. After the last hint, the animal walks its route to the finish
 * and the next round or stage follows. On a miss, the paint and hint are restored so the same hint
 * can be tried again.
 */
package com.obmebex.ai.chinese.x.game.book11.finish;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Slot;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.ParallelBuilder;
import app.action.group.SequenceBuilder;
import app.jade.engine.tween.accessor.SkeletonAccessor;
import app.tween.accessors.EntityAccessor;
import e.f.c.a.spine.SpineAnimationAction;
import touch.tap.TapHandler;

import java.util.Arrays;

class BucketTouchListener extends TapHandler<SpineAnimationEntity> {

    final Book11FinishWorld world;

    final SpineAnimationEntity bucket;

    final String color;

    BucketTouchListener(Book11FinishWorld world, SpineAnimationEntity bucket, String color) {
        this.world = world;
        this.bucket = bucket;
        this.color = color;
    }

    @Override
    public void onTap(SpineAnimationEntity bucketEntity) {
        // The literal key is the same string as `BUCKET_COLOR_KEY`, so this reads the colour tag
        // stored on the bucket.
        String bucketColor = (String) bucket.getData("view_state_key_bucket_color");
        // `matchedCount` counts painted hints, so it indexes the next unpainted hint in route
        // order.
        SpriteEntity hintEntity = world.hintEntities.get(world.matchedCount);

        SequenceBuilder sequence = new SequenceBuilder();
        // Input stays off until one of the sequence's end steps turns it back on or starts a new
        // round.
        world.disableInput();

        // 拾色
        sequence.add(Audio.sound("brush_1"));
        sequence.add(Tween.to(world.brushEntity, EntityAccessor.POSITION, 0.15f)
                .target(bucketEntity.getX() + 20, bucketEntity.getY() - 127));
        // The listener must be set before "brush_get_color" plays so the brush shows the picked
        // colour when it ends.
        world.brushEntity.setAnimationListener(new BrushColorListener(this, bucketColor));
        sequence.append(new BucketMaxRangeTask(this));
        sequence.add(SpineAnimationAction.create(world.brushEntity, "brush_get_color"));

        sequence.append(new BucketMinRangeTask(this));

        // 发音提示
        sequence.add(Audio.voice(Book11FinishWorld.COLOR_NAME_MAP.get(bucketColor)));
        // The brush moves to the bottom-centre of the hint sprite: its centre Y minus half its
        // height.
        sequence.add(Tween.to(world.brushEntity, EntityAccessor.POSITION, 0.5f)
                .target(hintEntity.getCenterX(), hintEntity.getCenterY() - hintEntity.getHeight() / 2));

        // 填色
        Slot hintCanvas = (Slot) hintEntity.getData("view_state_key_entity_canvas");
        world.colorCanvases.add(hintCanvas);
        // The slot is tinted now, before the sequence runs, with the hex code at the bucket
        // colour's index, e.g. "white" gives "ffffff".
        hintCanvas.getColor().set(Color.valueOf(Book11FinishWorld.COLOR_HEX_CODES[Arrays.asList(Book11FinishWorld.COLOR_NAMES).indexOf(bucketColor)]));
        // Its alpha is then tweened to 1 below, so the colour fades in while the hint sprite fades
        // out.
        hintCanvas.setAttachmentTime(0f);

        sequence.add((app.action.Action) new ParallelBuilder()
                .add(Audio.sound("brush_2"))
                .add(SpineAnimationAction.create(world.brushEntity, "brush_right_type1"))
                .add(Tween.to(hintEntity, EntityAccessor.ALPHA, 0.6f).target(0f))
                .add(Tween.to(hintCanvas, SkeletonAccessor.ALPHA, 1.2f).target(1f)));

        // 结果判定
        if (hintEntity.getData("view_state_key_entity_word").equals(bucketColor)) {
            // 颜色配对成功
            sequence.add(Audio.sound("star_2"));

            sequence.append(SpineAnimationAction.create(world.brushEntity, "brush_revert"));
            sequence.add(Tween.to(world.brushEntity, EntityAccessor.POSITION, 0.33333334f)
                    .target(bucketEntity.getX() + 120, bucketEntity.getY() - 20));

            // Counted at tap time, so the next tap already addresses the next hint.
            world.matchedCount++;

            if (world.matchedCount >= world.hintEntities.size()) {
                sequence.addNow(() -> world.playSound("walk_2").loop());

                // 小动物沿路径移动
                for (int k = 1; k < world.pathPoints.size(); k++) {
                    float distance = world.pathPoints.get(k).dst(world.pathPoints.get(k - 1));
                    // Speed is 500 px per second, the same value as `PIXELS_PER_SECOND`; a
                    // 300-by-400 step is 500 px long and takes 1 s.
                    float duration = distance / 500.0f;
                    sequence.add(Tween.to(world.actorEntity, EntityAccessor.POSITION, duration)
                            .target(world.pathPoints.get(k).x, world.pathPoints.get(k).y)
                            .ease(Linear.INOUT));
                }

                // Start - Path - Finish
                Vector2 destPosition = world.sceneEntity
                        .getBoneWorldPosition("pos_finish_" + Book11FinishWorld.ANIMAL_NAMES[world.animalIndex])
                        .cpy();

                float lastDistance = world.pathPoints.get(world.pathPoints.size() - 1).dst(destPosition);
                float lastDuration = lastDistance / 500.0f;

                sequence.add(Tween.to(world.actorEntity, EntityAccessor.POSITION, lastDuration)
                        .target(destPosition.x, destPosition.y)
                        .ease(Linear.INOUT));

                sequence.addNow(() -> world.stopByName("walk_2"));
                sequence.add(Audio.sound("bubble_5"));
                sequence.add(SpineAnimationAction.create(world.actorEntity, "actor_jump"));
                sequence.add(Audio.sound("celebrate_1"));

                Timeline times = Timeline.createParallel();

                for (Slot colorCanvas : world.colorCanvases) {
                    times.push(Tween.to(colorCanvas, SkeletonAccessor.ALPHA, 0.3f).target(0));
                }

                sequence.add(times);

                // Checked before `animalIndex` is reassigned below, so only the first animal's
                // round ends with "v_1_finish".
                if (world.animalIndex == 0) {
                    sequence.add(Audio.voice("v_1_finish"));
                }

                // 该轮配对结束
                if (world.remainingAnimals.size() > 0) {
                    // 继续配对动画
                    world.animalIndex = Arrays.asList(Book11FinishWorld.ANIMAL_NAMES).indexOf(world.remainingAnimals.remove(0));
                    sequence.append(new RestartRoundTask(this));
                } else {
                    sequence.append(new FinishWorldTask(this));
                }
            } else {
                // Correct but not the last hint: input comes back and the player paints the next
                // hint.
                sequence.append(new ShowResultTask(this));
            }
        } else {
            sequence.append(SpineAnimationAction.create(world.brushEntity, "brush_revert"));
            sequence.add(Tween.to(world.brushEntity, EntityAccessor.POSITION, 0.33333334f)
                    .target(bucketEntity.getX() + 120, bucketEntity.getY() - 20));

            // The first animal always plays "v_1_wrong"; later animals play one of three random
            // wrong-answer voices.
            sequence.add(Audio.voice(world.animalIndex == 0 ?
                    "v_1_wrong" :
                    RandomUtil.randomPick(new String[]{
                            "v_next_wrong_1",
                            "v_next_wrong_2",
                            "v_next_wrong_3"
                    })));
            sequence.append(SpineAnimationAction.create(world.brushEntity, "brush_wrong"));
            sequence.add(Audio.sound("wrong_answer_2"));

            // Fading the slot back to 0 and showing the hint again leaves `matchedCount`
            // unchanged, so the same hint is retried.
            sequence.add(Tween.to(hintCanvas, SkeletonAccessor.ALPHA, 0.5f).setCallbackTriggers(TweenCallback.START).target(0));
            sequence.add(Tween.to(hintEntity, EntityAccessor.ALPHA, 0.5f).target(1));
            sequence.append(() -> world.enableInput());
        }

        sequence.start(world.getActionManager());
    }
}
