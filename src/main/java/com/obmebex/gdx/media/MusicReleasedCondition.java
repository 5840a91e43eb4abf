/*
 * Wraps a ManagedMusic as a Condition whose value() is true whenever the music holds no native
 * track. ManagedMusic uses it to drop its pending start callback action once the track is
 * released, and every combinator and query hands this instance to ConditionHelper.
 */
package com.obmebex.gdx.media;

import com.obmebex.gdx.condition.ConditionHelper;
import com.obmebex.gdx.condition.Condition;

public final class MusicReleasedCondition implements Condition {
    private final ManagedMusic music;

    public MusicReleasedCondition(ManagedMusic music) {
        this.music = music;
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
        // Read afresh on every call, so the result follows the music's current state.
        return music.isReleased();
    }
}
