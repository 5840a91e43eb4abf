/*
 * Adapts an OpeningStep to the Condition interface: value() is true while the step reports it is
 * not done, and every combinator and accessor passes this object to ConditionHelper.
 */
package com.obmebex.ai.chinese.x.game.book11.finish;

import com.obmebex.gdx.condition.ConditionHelper;
import com.obmebex.gdx.condition.Condition;

public final class WorldCondition implements Condition {

    /**
     * The step whose state is polled; it is set once by the constructor.
     */
    private final Book11FinishWorld.OpeningStep world;

    public WorldCondition(Book11FinishWorld.OpeningStep world) {
        this.world = world;
    }

    @Override
    final public boolean value() {
        // Read on every call rather than cached, so the condition follows the step as it changes.
        return world.isNotDone();
    }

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

}
