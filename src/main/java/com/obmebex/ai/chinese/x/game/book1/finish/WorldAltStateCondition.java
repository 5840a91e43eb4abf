/*
 * Condition that is true while the wrapped DragAnswerStep reports a pending actor; it is re-read
 * on each value() call.
 */
package com.obmebex.ai.chinese.x.game.book1.finish;

import com.obmebex.gdx.condition.Condition;

public final class WorldAltStateCondition implements Condition {

    private final Book1FinishWorld.DragAnswerStep world;

    public WorldAltStateCondition(Book1FinishWorld.DragAnswerStep world) {
        this.world = world;
    }

    @Override
    public final boolean value() {
        return this.world.hasPendingActor();
    }
}
