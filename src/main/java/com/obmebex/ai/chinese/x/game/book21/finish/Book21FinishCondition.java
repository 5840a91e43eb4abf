/*
 * Exposes Book21FinishWorld.RoundStartAction's isRoundDone as a Condition, so the round state can
 * be combined with other conditions. Every other method passes this object to ConditionHelper,
 * leaving value() as the only place that reads the world.
 */
package com.obmebex.ai.chinese.x.game.book21.finish;

import com.obmebex.gdx.condition.ConditionHelper;
import com.obmebex.gdx.condition.Condition;

public final class Book21FinishCondition implements Condition {

    /**
     * Kept by reference and queried on each value() call, so no round state is copied or cached
     * here.
     */
    private final Book21FinishWorld.RoundStartAction world;

    public Book21FinishCondition(Book21FinishWorld.RoundStartAction world) {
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

    @Override
    public final boolean value() {
        return world.isRoundDone();
    }
}
