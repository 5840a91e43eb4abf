/*
 * Wraps a RunInStep world as a Condition that is true once the world reports its actor gone; every
 * combinator and conversion hands this object to ConditionHelper rather than a computed boolean.
 */
package com.obmebex.ai.chinese.x.game.book60.finish;

import com.obmebex.gdx.condition.ConditionHelper;
import com.obmebex.gdx.condition.Condition;

public final class FinishCondition implements Condition {

    private final Book60FinishWorld.RunInStep world;

    public FinishCondition(Book60FinishWorld.RunInStep world) {
        this.world = world;
    }

    /**
     * Read fresh on each call with nothing cached, so the result follows the world's state at the
     * moment it is asked.
     */
    @Override
    public final boolean value() { return world.isActorGone(); }

    @Override
    public Condition and(Condition condition) {
        return ConditionHelper.and(this, condition);
    }

    @Override
    public boolean isFalse() {
        return ConditionHelper.isFalse(this);
    }

    @Override
    public Condition or(Condition condition) {
        return ConditionHelper.or(this, condition);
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
}
