/*
 * Adapts a ManagedMusic to Condition. The condition is true once the music reports it has passed
 * its threshold, and the answer is read afresh on each value() call.
 */
package com.obmebex.gdx.media;

import com.obmebex.gdx.condition.Condition;

public final class HandleCondition implements Condition {

    private final ManagedMusic handle;

    public HandleCondition(ManagedMusic handle) {
        this.handle = handle;
    }

    @Override
    public final boolean value() {
        return handle.hasPassedThreshold();
    }
}
