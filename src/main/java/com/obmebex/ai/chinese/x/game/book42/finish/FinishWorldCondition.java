/*
 * Condition whose value is, on each check, whatever allCorrect() returns on the wrapped
 * Book42FinishWorld.EncourageAction; nothing is cached.
 */
package com.obmebex.ai.chinese.x.game.book42.finish;

import com.obmebex.gdx.condition.Condition;

public final class FinishWorldCondition implements Condition {
    private final Book42FinishWorld.EncourageAction world;

    public FinishWorldCondition(Book42FinishWorld.EncourageAction world) {
        this.world = world;
    }

    @Override
    public final boolean value() {
        return world.allCorrect();
    }

}
