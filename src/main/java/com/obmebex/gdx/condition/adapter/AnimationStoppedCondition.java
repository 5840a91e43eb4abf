/*
 * True while the wrapped Spine animation entity reports it is not playing. The check is made
 * afresh on each value() call, not once.
 */
package com.obmebex.gdx.condition.adapter;

import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.condition.Condition;

public class AnimationStoppedCondition implements Condition {

    private SpineAnimationEntity animation;

    public AnimationStoppedCondition(SpineAnimationEntity animation) {
        this.animation = animation;
    }

    @Override
    public boolean value() {
        return !animation.isPlaying();
    }
}
