/*
 * A condition that is true when the given audio manager reports idle, that is when it has no
 * running AudioSequence.
 */
package com.obmebex.gdx.game.audio;

import com.obmebex.gdx.condition.Condition;

public final class AudioCondition implements Condition {

    private final AudioManager2 manager;

    public AudioCondition(AudioManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final boolean value() {
        return manager.isIdle();
    }

}
