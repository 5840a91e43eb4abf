package com.obmebex.ai.chinese.x.game.book3.finish;

import com.obmebex.gdx.condition.ConditionHelper;
import com.obmebex.gdx.condition.Condition;

/**
 * Condition whose value comes from the finish world.
 */
public final class Book3FinishWorldCondition implements Condition {

    /**
     * Every evaluation of this condition calls the world's isRegularGame, so each check runs that
     * call again.
     */
    private final Book3FinishWorld world;

    public Book3FinishWorldCondition(Book3FinishWorld world) {
        this.world = world;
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

    /**
     * The result is whatever isRegularGame returns at the moment of the call.
     */
    @Override
    public final boolean value() {
        return world.isRegularGame();
    }
}
