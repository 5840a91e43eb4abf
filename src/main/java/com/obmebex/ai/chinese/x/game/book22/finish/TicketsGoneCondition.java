/*
 * Wraps an AdultQuestion of Book22FinishWorld as a Condition, so its completion can be combined
 * with other conditions.
 */
package com.obmebex.ai.chinese.x.game.book22.finish;

import com.obmebex.gdx.condition.ConditionHelper;
import com.obmebex.gdx.condition.Condition;

public final class TicketsGoneCondition implements Condition {

    /**
     * Held by reference, so value() reads the question's state at each call and not at
     * construction.
     */
    private final Book22FinishWorld.AdultQuestion world;

    public TicketsGoneCondition(Book22FinishWorld.AdultQuestion world) {
        this.world = world;
    }

    /**
     * This and the methods below all hand this instance to ConditionHelper; value() is the only
     * method with its own logic.
     */
    @Override
    public Condition and(Condition other) {
        return ConditionHelper.and(this, other);
    }

    @Override
    public boolean isFalse() {
        return ConditionHelper.isFalse(this);
    }

    @Override
    public Condition or(Condition other) {
        return ConditionHelper.or(this, other);
    }

    @Override
    public boolean isTrue() {
        return ConditionHelper.isTrue(this);
    }

    @Override
    public Boolean get() {
        return ConditionHelper.getBoolean(this);
    }

    @Override
    public Object getObject() {
        return ConditionHelper.getObject(this);
    }

    @Override
    public Condition negate() {
        return ConditionHelper.not(this);
    }

    @Override
    public final boolean value() {
        return world.isComplete();
    }
}
