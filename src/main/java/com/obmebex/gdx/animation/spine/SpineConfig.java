package com.obmebex.gdx.animation.spine;

import com.esotericsoftware.spine.Event;

/**
 * Chained settings for one track entry. applyTo only pushes values that differ from their
 * defaults, so an unset field leaves the entry as e() created it.
 */
public class SpineConfig implements com.obmebex.gdx.proguard.Keep {

    public String animation;

    public float mix;

    public float timeScale = 1;

    public boolean isLooping;

    public float delay;

    /**
     * Transient, so Java serialization skips both listeners and only the settings above carry
     * over.
     */
    public transient AnimationEndListener completeListener;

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

    public SpineConfig setCompleteListener(AnimationEndListener completeListener) {
        this.completeListener = completeListener;
        return this;
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry applyTo(SpineAnimation animation) {
        com.esotericsoftware.spine.AnimationState.TrackEntry state = animation.getState().e();

        state.setAnimation(animation.findAnimation(this.animation));

        // Defaults are skipped: not looping, time scale 1, delay 0, and any mix of 0 or below.
        if (this.isLooping) {
            state.setLoop(this.isLooping);
        }

        if (this.timeScale != 1) {
            state.setTimeScale(this.timeScale);
        }

        if (this.delay != 0) {
            state.setDelay(this.delay);
        }

        if (this.mix > 0) {
            state.setMix(this.mix);
        }

        // Nothing is attached when both listeners are null. The callback reads the fields when it
        // fires, so a listener changed on this config later still takes effect.
        if (this.completeListener != null || this.eventListener != null) {
            state.a(new com.esotericsoftware.spine.AnimationState.b_2() {
                @Override
                public void a(int trackIndex, int loopCount) {
                    if (completeListener != null) {
                        completeListener.onAnimationEnd();
                    }
                }

                @Override
                public void a(int trackIndex, Event event) {
                    if (eventListener != null) {
                        eventListener.onEvent(event.getData().getName());
                    }
                }
            });
        }

        return state;
    }
}
