package com.obmebex.gdx.animation.spine;

import app.widget.SpineActor;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.SpineStateFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * spine 骨骼动画
 */
public class SpineAnimation extends SpineActor {

    private LightSpineAnimation source;

    private com.esotericsoftware.spine.b state;

    public SpineAnimation(LightSpineAnimation source) {
        this(source, false);
    }

    /**
     * When independent, the actor gets source.getData().clone() instead of the data object shared
     * with source.
     */
    public SpineAnimation(LightSpineAnimation source, boolean independent) {
        super((independent ? source.getData().clone() : source.getData()));

        this.source = source;
        this.state = new SpineStateFactory(new com.esotericsoftware.spine.c(this.getData()));
    }

    /**
     * A delay of 0, as queueInstant passes, skips the delay step in SpineConfig.applyTo.
     */
    public com.esotericsoftware.spine.b.d_2 queueDelayed(int trackIndex, String animName, float delay) {
        return queueConfig(trackIndex, new SpineConfig().setAnimation(animName).setDelay(delay));
    }

    /**
     * The entry is fully built by applyTo, listeners included, before it is handed to the track.
     */
    public com.esotericsoftware.spine.b.d_2 queueConfig(int trackIndex, SpineConfig config) {
        com.esotericsoftware.spine.b.d_2 state = config.applyTo(this);

        this.state.a(trackIndex, state);

        return state;
    }

    public com.esotericsoftware.spine.b.d_2 queueInstant(int trackIndex, String animName) {
        return queueDelayed(trackIndex, animName, 0);
    }

    public com.esotericsoftware.spine.b.d_2 chainByName(int trackIndex, String animName) {
        return chainConfig(trackIndex, new SpineConfig().setAnimation(animName));
    }

    /**
     * Keeps what was on the track. Every entry reached from the current one through i() is
     * collected, the new entry is placed with b(), and the collected entries are added back in
     * their old order. An empty track falls back to replaceConfig.
     */
    public com.esotericsoftware.spine.b.d_2 chainConfig(int trackIndex, SpineConfig config) {
        com.esotericsoftware.spine.b.d_2 currentState = this.state.b(trackIndex);

        if (currentState != null) {
            List<com.esotericsoftware.spine.b.d_2> queuedEntries = new ArrayList<com.esotericsoftware.spine.b.d_2>();

            while (currentState != null) {
                queuedEntries.add(currentState);
                currentState = currentState.i();
            }

            com.esotericsoftware.spine.b.d_2 state = config.applyTo(this);

            this.state.b(trackIndex, state);

            for (com.esotericsoftware.spine.b.d_2 entry : queuedEntries) {
                this.state.a(trackIndex, entry);
            }

            return state;
        } else {
            return replaceConfig(trackIndex, config);
        }
    }

    /**
     * Replaces track 0 with a non-looping entry through replaceWithLoop.
     */
    public com.esotericsoftware.spine.b.d_2 playByName(String animName) {
        return replaceWithLoop(0, animName, false);
    }

    /**
     * Chains on track 0, keeping entries already there.
     */
    public com.esotericsoftware.spine.b.d_2 replaceByName(String animName) {
        return chainByName(0, animName);
    }

    /**
     * Queues on track 0 with no delay.
     */
    public com.esotericsoftware.spine.b.d_2 playOnce(String animName) {
        return queueDelayed(0, animName, 0);
    }

    /**
     * Replaces the given track with a non-looping entry; nothing is queued.
     */
    public com.esotericsoftware.spine.b.d_2 queueByName(int trackIndex, String animName) {
        return replaceWithLoop(trackIndex, animName, false);
    }

    public com.esotericsoftware.spine.b.d_2 replaceConfig(int trackIndex, SpineConfig config) {
        com.esotericsoftware.spine.b.d_2 state = config.applyTo(this);

        this.state.b(trackIndex, state);

        return state;
    }

    public com.esotericsoftware.spine.b.d_2 replaceWithLoop(int trackIndex, String animName, boolean isLooping) {
        return replaceConfig(trackIndex, new SpineConfig().setAnimation(animName).setLooping(isLooping));
    }

    public com.esotericsoftware.spine.a findAnimation(String animName) {
        return this.getData().a(animName);
    }

    public LightSpineAnimation getSource() {
        return source;
    }

    public com.esotericsoftware.spine.b getState() {
        return state;
    }
}
