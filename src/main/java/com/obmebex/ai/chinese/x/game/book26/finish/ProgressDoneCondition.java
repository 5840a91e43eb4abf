/*
 * Wraps the isPastOutStart flag of a Book26FinishWorld.FallStep as a Condition so it can be
 * combined with other conditions. value() reads the flag on every call. Every other method passes
 * this object to ConditionHelper.
 */
package com.obmebex.ai.chinese.x.game.book26.finish;

import com.obmebex.gdx.condition.ConditionHelper;
import com.obmebex.gdx.condition.Condition;

public final class ProgressDoneCondition implements Condition {

    /**
     * Set once in the constructor and never replaced, so the condition follows the same FallStep
     * for its whole life.
     */
    private final Book26FinishWorld.FallStep world;

    public ProgressDoneCondition(Book26FinishWorld.FallStep world) {
        this.world = world;
    }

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

    /**
     * Nothing is cached: as soon as the step's flag changes, the result changes with it.
     */
    @Override
    public final boolean value() {
        return this.world.isPastOutStart();
    }

}
