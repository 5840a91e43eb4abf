/*
 * Condition whose value is whatever the stored world returns from updateFpsText. It calls
 * updateFpsText again on every value() call.
 */
package com.obmebex.ai.chinese.x.game.book15.finish;

import com.obmebex.gdx.condition.Condition;

public final class Book15FinishCondition implements Condition {

    private final Book15FinishWorld world;

    public Book15FinishCondition(Book15FinishWorld world) {
        this.world = world;
    }

    @Override
    public final boolean value() {
        return world.updateFpsText();
    }

}
