package app.lib.core.motion.simple;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.obmebex.gdx.entity.Entity;

import app.tween.accessors.EntityAccessor;

/**
 * Shakes the entity sideways about where it stands: each swing goes amplitude right, amplitude
 * left and back, taking a quarter, a half and a quarter of its share of the interval.
 */
public class ShakeMotion extends Motion {

    private final int swings;

    private final float amplitude;

    public ShakeMotion(int swings, float amplitude) {
        this.swings = swings;
        this.amplitude = amplitude;
    }

    @Override
    protected Timeline build(Entity target) {
        float x = target.getX();
        float swing = interval / swings;
        Timeline timeline = Timeline.createSequence();
        for (int i = 0; i < swings; i++) {
            timeline.push(Tween.to(target, EntityAccessor.X, swing / 4).target(x + amplitude))
                    .push(Tween.to(target, EntityAccessor.X, swing / 2).target(x - amplitude))
                    .push(Tween.to(target, EntityAccessor.X, swing / 4).target(x));
        }
        return timeline;
    }
}
