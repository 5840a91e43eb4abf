package app.lib.core.motion.simple;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;

import com.obmebex.gdx.entity.Entity;

/**
 * A movement not yet bound to an entity: start builds it for the entity it is started on
 * (EntitySet#startMotion) and runs it on that entity's world, after the delay, repeated the given
 * number of extra times. interval is the length of one run.
 */
public abstract class Motion {

    protected float delay;

    protected int repeat;

    protected float interval = 0.5f;

    public Motion setDelay(float delay) {
        this.delay = delay;
        return this;
    }

    public Motion setRepeat(int repeat) {
        this.repeat = repeat;
        return this;
    }

    public Motion setInterval(float interval) {
        this.interval = interval;
        return this;
    }

    /** one run of the movement, read from the entity as it stands now */
    protected abstract Timeline build(Entity target);

    public BaseTween<?> start(Entity target) {
        Timeline timeline = build(target);
        if (repeat > 0) {
            timeline.repeat(repeat, 0);
        }
        return timeline.delay(delay).start(target.getScene().getTweenManager());
    }
}
