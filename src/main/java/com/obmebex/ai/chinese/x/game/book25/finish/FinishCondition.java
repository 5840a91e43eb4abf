/*
 * Exposes a BubbleRevealTask as a Condition: value() asks isComplete() afresh on each call and
 * returns its answer unchanged.
 */
package com.obmebex.ai.chinese.x.game.book25.finish;

import com.obmebex.gdx.condition.Condition;

public final class FinishCondition implements Condition {

    private final Book25FinishWorld.BubbleRevealTask world;

    public FinishCondition(Book25FinishWorld.BubbleRevealTask world) {
        this.world = world;
    }

    @Override
    public boolean value() {
        return world.isComplete();
    }
}
