package com.obmebex.gdx.animation;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;

/**
 * The animation state of a spine entity: the spine runtime's track state built on the skeleton's
 * state data.
 */
public class SpineStateFactory extends AnimationState {

    public SpineStateFactory(AnimationStateData data) {
        super(data);
    }
}
