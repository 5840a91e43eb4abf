package base.kit.gdx.animation.effect;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.ValueApplier;

/**
 * Pulses an entity's scale from 1 to the given scale over the duration, as an updater
 * (Entity.addUpdater). Repeat count -1 repeats for ever; repeat mode REVERSE runs every other pass
 * back, RESTART starts each pass again at 1. When the passes are over the scale stays at its end.
 */
public class PulseEffect implements ValueApplier<Entity> {

    public static final int RESTART = 1;
    public static final int REVERSE = 2;

    private final float scale;
    private float duration = 1f;
    private int repeatCount;
    private int repeatMode = RESTART;
    private float time;

    public PulseEffect(float scale) {
        this.scale = scale;
    }

    public PulseEffect setDuration(float duration) {
        this.duration = duration;
        return this;
    }

    public PulseEffect setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public PulseEffect setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    @Override
    public void applyValue(Entity entity, float delta) {
        time += delta;
        int pass = (int) (time / duration);
        float progress;
        if (repeatCount >= 0 && pass > repeatCount) {
            pass = repeatCount;
            progress = 1f;
        } else {
            progress = (time - pass * duration) / duration;
        }
        if (repeatMode == REVERSE && pass % 2 == 1) {
            progress = 1f - progress;
        }
        entity.setScale(1f + (scale - 1f) * progress);
    }
}
