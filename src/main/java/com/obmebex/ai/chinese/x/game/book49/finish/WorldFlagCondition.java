/*
 * Condition that reports whether one Book49FinishWorld flag is set.
 */
package com.obmebex.ai.chinese.x.game.book49.finish;

import com.obmebex.gdx.condition.Condition;

public final class WorldFlagCondition implements Condition {

    private final Book49FinishWorld.Flag flag;

    public WorldFlagCondition (Book49FinishWorld.Flag flag) {
        this.flag = flag;
    }

    @Override
    public final boolean value () {
        // Reads the flag on every call, so the result follows later changes to it.
        return flag.isSet();
    }
}
