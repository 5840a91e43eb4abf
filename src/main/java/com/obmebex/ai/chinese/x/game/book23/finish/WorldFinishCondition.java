/*
 * Exposes DragAnswerStep.isAllPlaced as a Condition, so each call to value() asks the step again
 * instead of caching an earlier result.
 */
package com.obmebex.ai.chinese.x.game.book23.finish;

import com.obmebex.gdx.condition.Condition;

public final class WorldFinishCondition implements Condition {
    private final Book23FinishWorld.DragAnswerStep checker;

    public WorldFinishCondition(Book23FinishWorld.DragAnswerStep checker) {
        this.checker = checker;
    }

    @Override
    public final boolean value() {
        return checker.isAllPlaced();
    }
}
