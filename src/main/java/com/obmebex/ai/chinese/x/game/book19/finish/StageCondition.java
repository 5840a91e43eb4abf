/*
 * Condition whose value is whether the given Book19FinishWorld.LevelStep is complete, read from
 * the step on every call.
 */
package com.obmebex.ai.chinese.x.game.book19.finish;

import com.obmebex.gdx.condition.Condition;

public final class StageCondition implements Condition {

    private final Book19FinishWorld.LevelStep stage;

    public StageCondition(Book19FinishWorld.LevelStep stage) {
        this.stage = stage;
    }
    @Override
    public final boolean value() {
        return stage.isComplete();
    }
}
