package com.obmebex.gdx.animation;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.badlogic.gdx.utils.Array;

/**
 * The animation state of a spine entity: the spine runtime's track state built on the skeleton's
 * state data.
 */
public class SpineStateFactory extends AnimationState {

    public SpineStateFactory(AnimationStateData data) {
        super(data);
    }

    /**
     * Advances one track by delta (scaled like update(delta); negative steps back), leaving the other tracks' time as
     * it is. Each SpineAnimationAction drives its own track this way.
     */
    public void update(int trackIndex, float delta) {
        Array<TrackEntry> tracks = getTracks();
        float[] timeScales = new float[tracks.size];
        for (int i = 0; i < tracks.size; i++) {
            TrackEntry entry = tracks.get(i);
            if (entry != null && i != trackIndex) {
                timeScales[i] = entry.getTimeScale();
                entry.setTimeScale(0);
            }
        }
        try {
            update(delta);
        } finally {
            for (int i = 0; i < tracks.size && i < timeScales.length; i++) {
                TrackEntry entry = tracks.get(i);
                if (entry != null && i != trackIndex) {
                    entry.setTimeScale(timeScales[i]);
                }
            }
        }
    }
}
