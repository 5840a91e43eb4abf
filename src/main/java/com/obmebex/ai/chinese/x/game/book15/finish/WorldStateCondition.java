/*
 * Condition adapter whose value() calls showEntityUnderCursor() on the stored Book15FinishWorld on
 * every call and returns that result.
 */
package com.obmebex.ai.chinese.x.game.book15.finish;

import com.obmebex.gdx.condition.Condition;

public final class WorldStateCondition implements Condition {
    private final Book15FinishWorld world;

    public WorldStateCondition(Book15FinishWorld world) {
        this.world = world;
    }

    @Override
    public final boolean value() {
        Book15FinishWorld world = this.world;
        return world.showEntityUnderCursor();
    }
}
