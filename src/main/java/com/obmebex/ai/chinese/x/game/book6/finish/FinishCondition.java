/*
 * Wraps the opening task of the book6 finish world as a Condition whose truth is whether that task
 * is active. Each combinator and accessor hands this object to ConditionHelper, and value() is the
 * only method that reads the task.
 */
package com.obmebex.ai.chinese.x.game.book6.finish;

import com.obmebex.gdx.condition.ConditionHelper;
import com.obmebex.gdx.condition.Condition;

public final class FinishCondition implements Condition {
    private final Book6FinishWorld.OpeningTask world;

    public FinishCondition(Book6FinishWorld.OpeningTask world) {
        this.world = world;
    }

    @Override
    public Condition and(Condition append) {
        return ConditionHelper.and(this, append);
    }

    @Override
    public boolean isFalse() {
        return ConditionHelper.isFalse(this);
    }

    @Override
    public Condition or(Condition append) {
        return ConditionHelper.or(this, append);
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
        // This is read on every call, so the result follows the task's current state rather than a
        // value captured at construction.
        return world.isActive();
    }
}
