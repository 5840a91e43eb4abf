/*
 * Builds tweens and timelines for entities on EntityAccessor's X, Y, ROTATION and SCALE channels.
 * It covers jumps and drops, damped wobbles, shakes, a looping bounce and a scale restore. Start
 * and target values are read from the entity when a method is called, so each animation should be
 * built just before it runs. None is started here; the caller starts it on a tween manager.
 */
package app.animation.tween;

import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;

public class TweenFactory {

    private static final int UNIT_STEP = 1;
    private static final int REPEAT_FOREVER = -1;

    public static BaseTween<Timeline> wobble(Entity entity) {
        return wobble(entity, 20, 0.5f);
    }

    /**
     * X glides to the target in 0.4875 s. In parallel, Y goes to y minus 120, then to the target
     * by 0.4875 s, to 30 below it by 0.5875 s, and back at 0.6875 s.
     */
    public static Timeline jump(Entity target, Vector2 targetPosition) {
        Timeline timeline = Timeline.createParallel();

        // positionX 移动好久好平滑
        timeline.push(Tween.to(target, EntityAccessor.X, 0.48749998f).target(targetPosition.x).ease(Linear.INOUT));

        // positionY 先偏移一点，马上
        timeline.push(Tween.to(target, EntityAccessor.Y, 0.048750002f).target(target.getY() - 120f).ease(Quad.OUT));
        // positionY 移动到目标位置，好久
        timeline.push(Tween.to(target, EntityAccessor.Y, 0.43874997f).target(targetPosition.y).ease(Quad.IN).delay(0.048750002f));
        // positionY 细节上再偏移一点，马上
        timeline.push(Tween.to(target, EntityAccessor.Y, 0.1f).target(targetPosition.y - 30f).ease(Quad.OUT).delay(0.48749998f));
        // positionY 回到目标位置，停下
        timeline.push(Tween.to(target, EntityAccessor.Y, 0.1f).target(targetPosition.y).ease(Quad.IN).delay(0.5875f));
        return timeline;
    }

    public static BaseTween<Timeline> wobbleRepeating(Entity entity, float startDelay, float repeatDelay) {
        // Uses the default wobble of 20 and 0.5. startDelay goes to delay, and REPEAT_FOREVER (-1)
        // with repeatDelay goes to repeat.
        return wobble(entity, 20, 0.5f).delay(startDelay).repeat(REPEAT_FOREVER, repeatDelay);
    }

    public static BaseTween<Timeline> wobble(Entity entity, int degree, float delay) {
        // The default is a single swing (intervalSize 0) with linear easing.
        return wobbleSteps(entity, degree, delay, UNIT_STEP, 0, Linear.INOUT);
    }

    /**
     * 摆动，阻尼摆动
     */
    public static BaseTween<Timeline> wobbleSteps(Entity entity, int degree, float delay, int direction, int intervalSize, TweenEquation ease) {
        // A sequence, so each push plays after the previous one; push returns this same timeline,
        // so halfWobble and fullWobble are it too.
        Timeline timeline = Timeline.createSequence();

        if (intervalSize >= 0) {
            // 分段阻尼摆动，幅度随每段递减
            int numberOfSteps = intervalSize + UNIT_STEP;
            // The step is integer division, e.g. degree 20 with intervalSize 2 gives 3 swings and
            // step 6.
            float stepSize = degree / numberOfSteps;

            for (int i = 0; i < numberOfSteps; i++) {
                // Amplitude is also scaled by delay: with degree 20, step 6 and delay 0.5, the
                // swings are 10, 7 and 4 degrees. Each goes out over a quarter of delay, to the
                // opposite side over half, and back to the build-time rotation over a quarter.
                float amplitude = (degree - i * stepSize) * delay;
                Timeline halfWobble = timeline.push(Tween.to(entity, EntityAccessor.ROTATION, delay / 4f)
                        .target(entity.getRotation() + amplitude * 1f).ease(ease));
                Timeline fullWobble = halfWobble.push(Tween.to(entity, EntityAccessor.ROTATION, delay / 2f)
                        .target(entity.getRotation() + amplitude * -1f).ease(ease));
                fullWobble.push(Tween.to(entity, EntityAccessor.ROTATION, delay / 4f)
                        .target(entity.getRotation()).ease(ease));
            }
        } else {
            // 简单的左右摆动
            float amplitude = degree * direction;
            // A negative intervalSize gives one swing of degree times direction, not scaled by
            // delay.
            Timeline halfWobble = timeline.push(Tween.to(entity, EntityAccessor.ROTATION, delay / 4f)
                    .target(entity.getRotation() + amplitude * 1f).ease(ease));
            Timeline fullWobble = halfWobble.push(Tween.to(entity, EntityAccessor.ROTATION, delay / 2f)
                    .target(entity.getRotation() + amplitude * -1f).ease(ease));
            fullWobble.push(Tween.to(entity, EntityAccessor.ROTATION, delay / 4f)
                    .target(entity.getRotation()).ease(ease));
        }
        return timeline;
    }

    /**
     * 上下弹跳，无限重复
     *
     * @param infinitely 为 false 时偏移方向相反
     */
    public static Tween bounceY(Entity target, float offset, float delay, float onCompleteDelay, boolean infinitely) {
        // When infinitely is false the sign flips, so the tween heads to y plus offset instead of
        // y minus offset. Either way it yoyos forever, and onCompleteDelay is its start delay.
        offset = infinitely ? offset : -offset;

        return Tween.to(target, EntityAccessor.Y, delay)
                .target(target.getY() - offset).repeatYoyo(REPEAT_FOREVER, 0f).ease(Linear.INOUT)
                .delay(onCompleteDelay);
    }

    /**
     * 下落到目标位置
     *
     * @param targetPosition 目标位置
     */
    public static Timeline drop(Entity target, Vector2 targetPosition) {
        // X moves over 1 s while Y drops 120 in 0.065 s, then bounces in to the target y by 1.065
        // s.
        Timeline timeline = Timeline.createParallel();

        // positionX 移动好久好平滑
        timeline.push(Tween.to(target, EntityAccessor.X, 1f).ease(Linear.INOUT).target(targetPosition.x).delay(0f));

        // positionY 先偏移一点，马上
        timeline.push(Tween.to(target, EntityAccessor.Y, 0.065f).target(target.getY() - 120f).ease(Quad.OUT).delay(0f));
        // positionY 移动到目标位置，好久
        timeline.push(Tween.to(target, EntityAccessor.Y, 1f).ease(aurelienribon.tweenengine.equations.Bounce.OUT).target(targetPosition.y).delay(0.065f));
        return timeline;
    }

    // The panes' names for the shake of a wrong drop.
    public static Timeline createIncorrectTween(Entity... targets) { return shake(targets); }
    /**
     * Another name for the same shake.
     */
    public static Timeline createTween(Entity... targets) { return shake(targets); }

    /**
     * 复原大小: the touch entity scales back to the scale it was created with
     */
    public static Tween createRestoreTween(com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity target) {
        return Tween.to(target, EntityAccessor.SCALE, 0.15f).target(target.getOriginScale());
    }

    /**
     * 摇晃一个或多个实体
     */
    public static Timeline shake(Entity... targets) {
        // Parallel, so every target shakes at once. Each goes to x minus 25 in 0.06 s, to x plus
        // 25 by 0.18 s, and back to its build-time x at 0.24 s.
        Timeline timeline = Timeline.createParallel();
        for (Entity entity : targets) {
            timeline.push(Tween.to(entity, EntityAccessor.X, 0.06f).target(entity.getX() + -25f).ease(Linear.INOUT));
            timeline.push(Tween.to(entity, EntityAccessor.X, 0.12f).target(entity.getX() + 25f).delay(0.06f).ease(Linear.INOUT));
            timeline.push(Tween.to(entity, EntityAccessor.X, 0.06f).target(entity.getX()).delay(0.17999999f).ease(Linear.INOUT));
        }
        return timeline;
    }
}
