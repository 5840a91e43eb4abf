/*
 * Turns MainSequenceState.isAnswerEnabled into an engine Condition. value() asks the owner each
 * time it is called and caches nothing, while every other member passes this adapter to
 * ConditionHelper for truth tests, boolean boxing and composition.
 */
package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.condition.ConditionHelper;

public final class FinishConditionAdapter implements Condition {

    private final Book47FinishWorld.MainSequenceState owner;

    public FinishConditionAdapter(Book47FinishWorld.MainSequenceState owner) {
        this.owner = owner;
    }

    /**
     * The result reflects the owner's state at the moment of the call, so successive reads may
     * differ as that state changes.
     */
    @Override
    public final boolean value() {
        return this.owner.isAnswerEnabled();
    }

    @Override
    public boolean isTrue() {
        return ConditionHelper.isTrue(this);
    }

    @Override
    public boolean isFalse() {
        return ConditionHelper.isFalse(this);
    }

    @Override
    public Condition and(Condition condition) {
        return ConditionHelper.and(this, condition);
    }

    @Override
    public Condition or(Condition condition) {
        return ConditionHelper.or(this, condition);
    }

    @Override
    public Condition negate() {
        return ConditionHelper.not(this);
    }

    @Override
    public Boolean get() {
        return ConditionHelper.getBoolean(this);
    }

}
