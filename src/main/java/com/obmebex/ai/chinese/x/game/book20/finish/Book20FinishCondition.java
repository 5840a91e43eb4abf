/*
 * Wraps a Book20FinishWorld.AnswerState as a Condition whose value is true when that state reports
 * its answer list empty. Every other method hands this object to ConditionHelper, so value() is
 * the only method with logic specific to this class.
 */
package com.obmebex.ai.chinese.x.game.book20.finish;

import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.condition.ConditionHelper;

public final class Book20FinishCondition implements Condition {
    /**
     * Held by reference, and value() asks it again on each call, so no result is cached here.
     */
    private final Book20FinishWorld.AnswerState condition;

    public Book20FinishCondition(Book20FinishWorld.AnswerState condition) {
        this.condition = condition;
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
        // Reflects the answer list at the moment of the call, so the result can differ from one
        // call to the next.
        return condition.isAnswerListEmpty();
    }
}
