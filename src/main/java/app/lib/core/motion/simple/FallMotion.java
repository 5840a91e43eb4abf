package app.lib.core.motion.simple;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;

import com.obmebex.gdx.entity.Entity;

import app.tween.accessors.EntityAccessor;

/**
 * Drops the entity over the interval until its laid-out place (y less the offset setOffsetY gave
 * it) is at targetY, then lets it rebound: first bounce high, each next one damping times the last,
 * until under one unit. Each rebound takes time as in free fall, proportional to the square root
 * of its height.
 */
public class FallMotion extends Motion {

    private final float targetY;

    private final float bounce;

    private final float damping;

    public FallMotion(float targetY, float bounce, float damping) {
        this.targetY = targetY;
        this.bounce = bounce;
        this.damping = damping;
    }

    @Override
    protected Timeline build(Entity target) {
        float endY = targetY + target.getOffsetY();
        float drop = Math.max(Math.abs(endY - target.getY()), 1f);
        Timeline timeline = Timeline.createSequence()
                .push(Tween.to(target, EntityAccessor.Y, interval).target(endY).ease(Quad.IN));
        for (float height = bounce; height >= 1f; height *= damping) {
            float half = interval * (float) Math.sqrt(height / drop);
            timeline.push(Tween.to(target, EntityAccessor.Y, half).target(endY - height).ease(Quad.OUT))
                    .push(Tween.to(target, EntityAccessor.Y, half).target(endY).ease(Quad.IN));
        }
        return timeline;
    }
}
