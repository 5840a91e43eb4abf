/*
 * Wraps a FeedStep as a Condition whose value() stays true until the step's isAllFed() returns
 * true.
 */
package com.obmebex.ai.chinese.x.game.book10.finish;

import com.obmebex.gdx.condition.Condition;

/**
 * 由 FeedStep 判断的条件
 */
public final class WorldStateCondition implements Condition {

    private final Book10FinishWorld.FeedStep touchCondition;

    public WorldStateCondition(Book10FinishWorld.FeedStep touchCondition) {
        this.touchCondition = touchCondition;
    }

    @Override
    public final boolean value() {
        return !touchCondition.isAllFed();
    }
}
