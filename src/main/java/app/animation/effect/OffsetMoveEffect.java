/*
 * Nudges the target by −offset on Y and back: one Cubic.OUT tween over half the duration, replayed
 * reversed once with no delay.
 */
package app.animation.effect;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Cubic;

import com.obmebex.gdx.entity.Entity;

import app.animation.base.Effect;
import app.tween.accessors.EntityAccessor;

public class OffsetMoveEffect extends Effect {

    protected OffsetMoveEffect() {
    }

    protected float offset;

    public OffsetMoveEffect(Entity target) {
        super(target);
    }

    @Override
    protected BaseTween buildTimeline() {
        // E.g. duration 1, offset 20, Y 100: 0.5 s to Y 80, then 0.5 s back to 100.
        return Tween.to(target, EntityAccessor.Y, duration / 2.0f)
                .targetRelative(-offset)
                .ease(Cubic.OUT)
                .repeatYoyo(1, 0.0f);
    }

    public OffsetMoveEffect setOffset(float offset) {
        this.offset = offset;
        return this;
    }
}
