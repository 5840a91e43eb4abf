/*
 * Shakes the target along one axis in three eased steps lasting a quarter, a half and a quarter of
 * duration: to one side of the inherited centre by amplitude, across to the other side, then back
 * to centre. direction picks the axis and which side comes first, and the inherited ease is
 * applied to every step. amplitude stays 0 until setAmplitude is called, in which case every step
 * targets the centre.
 */
package app.animation.effect;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.obmebex.gdx.entity.Entity;

import app.animation.base.Effect;
import app.tween.accessors.EntityAccessor;

public class ShakeEffect extends Effect {

    protected ShakeEffect() {
    }

    /**
     * 摇摆方向: 上
     */
    public static final int DIRECTION_UP = 1;

    /**
     * 摇摆方向: 左
     */
    public static final int DIRECTION_LEFT = 2;

    /**
     * 摇摆方向: 下
     */
    public static final int DIRECTION_DOWN = 3;

    /**
     * 摇摆方向: 右
     */
    public static final int DIRECTION_RIGHT = 4;

    /**
     * 模式A
     */
    public static final int PATTERN_A = 1;

    /**
     * 模式B
     */
    public static final int PATTERN_B = 2;

    /**
     * 摇摆方向
     */
    private int direction = DIRECTION_UP;

    /**
     * 抖动振幅
     */
    private float amplitude;

    public ShakeEffect(Entity target) {
        super(target);

        originX = target.getX();
        originY = target.getY();
    }

    /**
     * Takes one of the DIRECTION_ constants; the value is only checked when buildTimeline runs.
     */
    public ShakeEffect setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    @Override
    protected BaseTween buildTimeline() {
        originX = target.getX();
        originY = target.getY();

        // E.g. duration 0.4, amplitude 10: 0.1 s to centerX + 10, 0.2 s to centerX − 10, 0.1 s
        // back; the middle step covers twice the distance in twice the time.
        if (direction == DIRECTION_RIGHT) {
            return Timeline.createSequence()
                    .push(Tween.to(target, EntityAccessor.X, duration / 4.0f).target(centerX + amplitude).ease(ease))
                    .push(Tween.to(target, EntityAccessor.X, duration / 2.0f).target(centerX - amplitude).ease(ease))
                    .push(Tween.to(target, EntityAccessor.X, duration / 4.0f).target(centerX).ease(ease));
        }
        else if (direction == DIRECTION_LEFT) {
            // Mirror of DIRECTION_RIGHT: the negative side comes first.
            return Timeline.createSequence()
                    .push(Tween.to(target, EntityAccessor.X, duration / 4.0f).target(centerX - amplitude).ease(ease))
                    .push(Tween.to(target, EntityAccessor.X, duration / 2.0f).target(centerX + amplitude).ease(ease))
                    .push(Tween.to(target, EntityAccessor.X, duration / 4.0f).target(centerX).ease(ease));
        }
        else if (direction == DIRECTION_DOWN) {
            // DIRECTION_DOWN goes to centerY + amplitude first, DIRECTION_UP to centerY −
            // amplitude first.
            return Timeline.createSequence()
                    .push(Tween.to(target, EntityAccessor.Y, duration / 4.0f).target(centerY + amplitude).ease(ease))
                    .push(Tween.to(target, EntityAccessor.Y, duration / 2.0f).target(centerY - amplitude).ease(ease))
                    .push(Tween.to(target, EntityAccessor.Y, duration / 4.0f).target(centerY).ease(ease));
        }
        else if (direction == DIRECTION_UP) {
            return Timeline.createSequence()
                    .push(Tween.to(target, EntityAccessor.Y, duration / 4.0f).target(centerY - amplitude).ease(ease))
                    .push(Tween.to(target, EntityAccessor.Y, duration / 2.0f).target(centerY + amplitude).ease(ease))
                    .push(Tween.to(target, EntityAccessor.Y, duration / 4.0f).target(centerY).ease(ease));

        }

        // Any direction value other than the four constants yields null.
        return null;
    }

    public ShakeEffect setAmplitude(float amplitude) {
        this.amplitude = amplitude;
        return this;
    }

}
