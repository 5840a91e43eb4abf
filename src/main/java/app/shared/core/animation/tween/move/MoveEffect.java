package app.shared.core.animation.tween.move;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import com.obmebex.gdx.entity.Entity;

import app.animation.base.Effect;
import app.tween.accessors.EntityAccessor;

/** Moves the entity in a straight line to the target position (from its own, or from the from point). */
public class MoveEffect extends Effect {

    private float targetX;
    private float targetY;

    public MoveEffect(Entity target) {
        super(target);
    }

    @Override
    public MoveEffect setTarget(float x, float y) {
        targetX = x;
        targetY = y;
        return this;
    }

    @Override
    protected BaseTween buildTimeline() {
        if (relative) {
            target.setPosition(startX, startY);
        }
        return Tween.to(target, EntityAccessor.POSITION, duration).target(targetX, targetY).ease(ease);
    }
}
