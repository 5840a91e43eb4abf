package app.framework.core.motion.tween;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.equations.Quad;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeWorld;

/**
 * Moves an entity up by a distance at a speed (units per 1/60 s frame) after a delay, e.g. 600
 * units at 30 take 20 frames (1/3 s). The ease amount blends linear (0) into quadratic ease-out (1).
 */
public class MoveTween extends BaseMoveTween {

    private final float distance;
    private final float speed;
    private final float delay;

    public MoveTween(float distance, float speed, float delay) {
        this.distance = distance;
        this.speed = speed;
        this.delay = delay;
    }

    @Override
    public BaseTween<?> create(Entity entity) {
        final float amount = ease;
        return Tween.to(entity, JadeWorld.POSITION_Y, Math.abs(distance) / (speed * 60f))
                .targetRelative(distance).delay(delay)
                .ease(new TweenEquation() {
                    @Override
                    public float compute(float t) {
                        return t + amount * (Quad.OUT.compute(t) - t);
                    }
                });
    }
}
