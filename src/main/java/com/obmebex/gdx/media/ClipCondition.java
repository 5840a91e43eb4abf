/*
 * A Condition whose value() reports the wrapped MusicClip's isReleased(); and, or, negate, isTrue,
 * isFalse and get each pass this instance to ConditionHelper.
 */
package com.obmebex.gdx.media;

import com.obmebex.gdx.condition.ConditionHelper;
import com.obmebex.gdx.condition.Condition;

public final class ClipCondition implements Condition {
    private final MusicClip clip;

    public ClipCondition(MusicClip clip) {
        this.clip = clip;
    }

    @Override
    public Condition and(Condition other) {
        return ConditionHelper.and(this, other);
    }

    @Override
    public boolean isFalse() {
        return ConditionHelper.isFalse(this);
    }

    @Override
    public Condition or(Condition other) {
        return ConditionHelper.or(this, other);
    }

    @Override
    public boolean isTrue() {
        return ConditionHelper.isTrue(this);
    }

    @Override
    public Boolean get() {
        return ConditionHelper.getBoolean(this);
    }

    @Override
    public Condition negate() {
        return ConditionHelper.not(this);
    }

    @Override
    public final boolean value() {
        // Evaluated on every call, so the condition follows the clip's current state rather than a
        // snapshot taken at construction.
        return clip.isReleased();
    }
}
