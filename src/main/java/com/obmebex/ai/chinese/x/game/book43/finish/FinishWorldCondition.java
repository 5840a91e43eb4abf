/*
 * Condition whose value is, on each check, whatever isConditionMet() returns on the wrapped
 * ShootController; nothing is cached.
 */
package com.obmebex.ai.chinese.x.game.book43.finish;

import com.obmebex.gdx.condition.Condition;

public final class FinishWorldCondition implements Condition {
    private final Book43FinishWorld.ShootController world;

    public FinishWorldCondition(Book43FinishWorld.ShootController world) {
        this.world = world;
    }

    @Override
    public final boolean value() {
        return world.isConditionMet();
    }

}
