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

    private com.esotericsoftware.spine.AnimationState state;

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
        this.state = new SpineStateFactory(new com.esotericsoftware.spine.AnimationStateData(this.getData()));
    }

    /**
     * A delay of 0, as queueInstant passes, skips the delay step in SpineConfig.applyTo.
     */
    public com.esotericsoftware.spine.AnimationState.TrackEntry queueDelayed(int trackIndex, String animName, float delay) {
        return queueConfig(trackIndex, new SpineConfig().setAnimation(animName).setDelay(delay));
    }

    /**
     * The entry is fully built by applyTo, listeners included, before it is handed to the track.
     */
    public com.esotericsoftware.spine.AnimationState.TrackEntry queueConfig(int trackIndex, SpineConfig config) {
        com.esotericsoftware.spine.AnimationState.TrackEntry state = config.applyTo(this);

        this.state.addEntry(trackIndex, state);

        return state;
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry queueInstant(int trackIndex, String animName) {
        return queueDelayed(trackIndex, animName, 0);
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry chainByName(int trackIndex, String animName) {
        return chainConfig(trackIndex, new SpineConfig().setAnimation(animName));
    }

    /**
     * Keeps what was on the track. Every entry reached from the current one through i() is
     * collected, the new entry is placed with b(), and the collected entries are added back in
     * their old order. An empty track falls back to replaceConfig.
     */
    public com.esotericsoftware.spine.AnimationState.TrackEntry chainConfig(int trackIndex, SpineConfig config) {
        com.esotericsoftware.spine.AnimationState.TrackEntry currentState = this.state.getCurrent(trackIndex);

        if (currentState != null) {
            List<com.esotericsoftware.spine.AnimationState.TrackEntry> queuedEntries = new ArrayList<com.esotericsoftware.spine.AnimationState.TrackEntry>();

            while (currentState != null) {
                queuedEntries.add(currentState);
                currentState = currentState.getNext();
            }

            com.esotericsoftware.spine.AnimationState.TrackEntry state = config.applyTo(this);

            this.state.setCurrent(trackIndex, state);

            for (com.esotericsoftware.spine.AnimationState.TrackEntry entry : queuedEntries) {
                this.state.addEntry(trackIndex, entry);
            }

            return state;
        } else {
            return replaceConfig(trackIndex, config);
        }
    }

    /**
     * Replaces track 0 with a non-looping entry through replaceWithLoop.
     */
    public com.esotericsoftware.spine.AnimationState.TrackEntry playByName(String animName) {
        return replaceWithLoop(0, animName, false);
    }

    /**
     * Chains on track 0, keeping entries already there.
     */
    public com.esotericsoftware.spine.AnimationState.TrackEntry replaceByName(String animName) {
        return chainByName(0, animName);
    }

    /**
     * Queues on track 0 with no delay.
     */
    public com.esotericsoftware.spine.AnimationState.TrackEntry playOnce(String animName) {
        return queueDelayed(0, animName, 0);
    }

    /**
     * Replaces the given track with a non-looping entry; nothing is queued.
     */
    public com.esotericsoftware.spine.AnimationState.TrackEntry queueByName(int trackIndex, String animName) {
        return replaceWithLoop(trackIndex, animName, false);
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry replaceConfig(int trackIndex, SpineConfig config) {
        com.esotericsoftware.spine.AnimationState.TrackEntry state = config.applyTo(this);

        this.state.setCurrent(trackIndex, state);

        return state;
    }

    public com.esotericsoftware.spine.AnimationState.TrackEntry replaceWithLoop(int trackIndex, String animName, boolean isLooping) {
        return replaceConfig(trackIndex, new SpineConfig().setAnimation(animName).setLooping(isLooping));
    }

    public com.esotericsoftware.spine.Animation findAnimation(String animName) {
        return this.getData().findAnimation(animName);
    }

    public LightSpineAnimation getSource() {
        return source;
    }

    public com.esotericsoftware.spine.AnimationState getState() {
        return state;
    }
}
