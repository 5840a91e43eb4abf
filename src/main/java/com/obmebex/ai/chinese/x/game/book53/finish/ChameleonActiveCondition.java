/*
 * Wraps the answer step's chameleon-active flag as a Condition. value() asks the step directly,
 * and and, or, negate, isTrue, isFalse and get each pass this instance to ConditionHelper.
 */
package com.obmebex.ai.chinese.x.game.book53.finish;

import com.obmebex.gdx.condition.ConditionHelper;
import com.obmebex.gdx.condition.Condition;

public final class ChameleonActiveCondition implements Condition {
    private final Book53FinishWorld.AnswerStep world;

    public ChameleonActiveCondition(Book53FinishWorld.AnswerStep world) {
        this.world = world;
    }

    @Override
    public Condition and(Condition other) {
        return ConditionHelper.and(this, other);
    }

    @Override
    public boolean isTrue() {
        return ConditionHelper.isTrue(this);
    }

    @Override
    public Condition or(Condition other) {
        return ConditionHelper.or(this, other);
    }

    @Override
    public boolean isFalse() {
        return ConditionHelper.isFalse(this);
    }

    @Override
    public Boolean get() {
        return ConditionHelper.getBoolean(this);
    }

    @Override
    public Condition negate() {
        return ConditionHelper.not(this);
    }

    /**
     * The flag is queried afresh on every call, so a combined condition follows the step's current
     * state rather than a snapshot taken at construction.
     */
    @Override
    public final boolean value() {
        return world.isChameleonActive();
    }
}
