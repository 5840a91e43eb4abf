/*
 * Wraps a Book9FinishWorld.OpeningStep as a Condition whose truth is state.canProceed(). Every
 * combinator and accessor hands this object to ConditionHelper, so value() is the only member that
 * reads the step itself.
 */
package com.obmebex.ai.chinese.x.game.book9.finish;

import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.condition.ConditionHelper;

public final class FinishCondition implements Condition {

    /**
     * The step is fixed at construction but queried anew on each value() call, so the condition
     * follows the step's current state rather than a snapshot taken when it was built.
     */
    private final Book9FinishWorld.OpeningStep state;

    public FinishCondition(Book9FinishWorld.OpeningStep state) {
        this.state = state;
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

    @Override
    public final boolean value() {
        return state.canProceed();
    }
}
