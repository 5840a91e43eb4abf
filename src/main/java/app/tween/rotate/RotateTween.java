package app.tween.rotate;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import app.tween.accessors.EntityAccessor;
import com.obmebex.gdx.entity.Entity;

/**
 * a dying swing about a resting angle: each cycle turns angle degrees to one side and back through
 * the rest to the other side, the swing shrinking by the decay factor each cycle; frequency is in
 * cycles per second
 */
public class RotateTween {

    private final float origin;
    private final float angle;
    private final int cycles;
    private final float decay;
    private final float frequency;

    public RotateTween(float origin, float angle, int cycles, float decay, float frequency) {
        this.origin = origin;
        this.angle = angle;
        this.cycles = cycles;
        this.decay = decay;
        this.frequency = frequency;
    }

    /**
     * a swing about the angle 0
     */
    public RotateTween(float angle, int cycles, float decay, float frequency) {
        this(0, angle, cycles, decay, frequency);
    }

    public Timeline build(Entity entity) {
        float period = 1 / frequency;
        Timeline timeline = Timeline.createSequence();
        float amplitude = angle;
        for (int i = 0; i < cycles; i++) {
            timeline.push(Tween.to(entity, EntityAccessor.ROTATION, period / 4).target(origin + amplitude));
            timeline.push(Tween.to(entity, EntityAccessor.ROTATION, period / 2).target(origin - amplitude));
            timeline.push(Tween.to(entity, EntityAccessor.ROTATION, period / 4).target(origin));
            amplitude *= decay;
        }
        return timeline;
    }

    public BaseTween<?> start(Entity entity, TweenManager manager) {
        return build(entity).start(manager);
    }
}
