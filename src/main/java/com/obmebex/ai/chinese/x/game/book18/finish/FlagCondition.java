/*
 * Turns a flag check into a Condition. value asks the shared FlagChecker about one fixed index on
 * every call, so the result follows the checker's current state. The other members pass this
 * condition to ConditionHelper for combining, negating and reading it as a Boolean or an Object.
 */
package com.obmebex.ai.chinese.x.game.book18.finish;

import com.obmebex.gdx.condition.ConditionHelper;
import com.obmebex.gdx.condition.Condition;

public final class FlagCondition implements Condition {

    private final Book18FinishWorld.FlagChecker checker;
    /**
     * The flag slot to ask about, fixed at construction; the checker decides which indexes are
     * valid.
     */
    private final int index;

    public FlagCondition (Book18FinishWorld.FlagChecker checker, int index) {
        this.checker = checker;
        this.index = index;
    }

    @Override
    public Condition and (Condition other) {
        return ConditionHelper.and(this, other);
    }

    @Override
    public boolean isFalse () {
        return ConditionHelper.isFalse(this);
    }

    @Override
    public Condition or (Condition other) {
        return ConditionHelper.or(this, other);
    }

    @Override
    public boolean isTrue () {
        return ConditionHelper.isTrue(this);
    }

    @Override
    public Boolean get () {
        return ConditionHelper.getBoolean(this);
    }

    @Override
    public Object getObject () {
        return ConditionHelper.getObject(this);
    }

    @Override
    public Condition negate () {
        return ConditionHelper.not(this);
    }

    @Override
    public final boolean value () {
        // Nothing is cached, so two calls can give different results if the checker's state
        // changes between them.
        return checker.check(index);
    }

}
