/*
 * Condition that is true when the wrapped DragAnswerStep says the round can finish, asked afresh
 * on every value() call.
 */
package com.obmebex.ai.chinese.x.game.book1.finish;

import com.obmebex.gdx.condition.Condition;

/**
 * 根据 world 属性构造条件
 */
public final class WorldStateCondition implements Condition {

    private final Book1FinishWorld.DragAnswerStep world;

    public WorldStateCondition(Book1FinishWorld.DragAnswerStep world) {
        this.world = world;
    }

    @Override
    public final boolean value() {
        return this.world.canFinishRound();
    }
}
