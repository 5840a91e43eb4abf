/*
 * Tells the game loop when the book36 finish game is over by reporting whether the given CatchTask
 * is complete. Only value() reads the task; each other Condition method hands this object to the
 * matching ConditionHelper call, so combining, negating or reading this condition goes through
 * that helper.
 */
package com.obmebex.ai.chinese.x.game.book36.finish;

import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.condition.ConditionHelper;

/**
 * 该类用于判定游戏是否结束
 *
 */
public final class FinishCondition implements Condition {

    /**
     * Kept by reference and never replaced, so value() reads the task's state at the moment of
     * each call, not its state at construction.
     */
    private final Book36FinishWorld.CatchTask world;

    public FinishCondition(Book36FinishWorld.CatchTask world) {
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

    // ------------------------------- Game Finished Checks -------------------------------

    @Override
    public final boolean value() {

        // Nothing is cached, so this may turn from false to true as the task progresses between
        // calls.
        return world.isComplete();
    }

}
