package com.obmebex.gdx.animation.spine;

import com.esotericsoftware.spine.Event;

/**
 * Chained settings for one track entry. applyTo only pushes values that differ from their
 * defaults, so an unset field leaves the entry as the spine runtime made it.
 */
public class SpineConfig implements com.obmebex.gdx.proguard.Keepable {

    public String animation;

    public float mix;

    public float timeScale = 1;

    public boolean isLooping;

    public float delay;

    /**
     * Transient, so Java serialization skips both listeners and only the settings above carry
     * over.
     */
    public transient Runnable completeListener;

    public transient SpineEventListener eventListener;

    public SpineConfig setAnimation(String animation) {
        this.animation = animation;
        return this;
    }

    public SpineConfig setMix(float mix) {
        this.mix = mix;
        return this;
    }

    public SpineConfig setTimeScale(float timeScale) {
        this.timeScale = timeScale;
        return this;
    }

    public SpineConfig setLooping(boolean isLooping) {
        this.isLooping = isLooping;
        return this;
    }

    public SpineConfig setDelay(float delay) {
        this.delay = delay;
        return this;
    }

    public SpineConfig setCompleteListener(Runnable completeListener) {
        this.completeListener = completeListener;
        return this;
    }

    /**
     * Starts the configured animation on the track of the animation's state: queued after what the
     * track holds, or replacing it. The spine runtime makes the entry; the settings are then pushed.
     */
    public com.esotericsoftware.spine.AnimationState.TrackEntry applyTo(SpineAnimation animation, int trackIndex, boolean queue) {
        com.esotericsoftware.spine.Animation anim = animation.findAnimation(this.animation);
        com.esotericsoftware.spine.AnimationState.TrackEntry state = queue
                ? animation.getState().addAnimation(trackIndex, anim, this.isLooping, this.delay)
                : animation.getState().setAnimation(trackIndex, anim, this.isLooping);

        // Defaults are skipped: time scale 1, delay 0, and any mix of 0 or below.
        if (this.timeScale != 1) {
            state.setTimeScale(this.timeScale);
        }

        if (!queue && this.delay != 0) {
            state.setDelay(this.delay);
        }

        if (this.mix > 0) {
            state.setMixDuration(this.mix);
        }

        // Nothing is attached when both listeners are null. The callback reads the fields when it
        // fires, so a listener changed on this config later still takes effect.
        if (this.completeListener != null || this.eventListener != null) {
            state.setListener(new com.esotericsoftware.spine.AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(com.esotericsoftware.spine.AnimationState.TrackEntry entry) {
                    if (completeListener != null) {
                        completeListener.run();
                    }
                }

                @Override
                public void event(com.esotericsoftware.spine.AnimationState.TrackEntry entry, Event event) {
                    if (eventListener != null) {
                        eventListener.onEvent(event.getData().getName());
                    }
                }
            });
        }

        return state;
    }
}
