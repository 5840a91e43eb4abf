/*
 * Exposes whether a Book32FinishWorld.AnswerRoundStep has every answer filled in as a Condition.
 * value() asks the step, and the other methods pass this object on to ConditionHelper.
 */
package com.obmebex.ai.chinese.x.game.book32.finish;

import com.obmebex.gdx.condition.ConditionHelper;
import com.obmebex.gdx.condition.Condition;

/** 获取是否全部字都做完了 */
public final class FinishCondition implements Condition {

    private final Book32FinishWorld.AnswerRoundStep world;

    public FinishCondition(Book32FinishWorld.AnswerRoundStep world) {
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
     * Reads world.isAllAnswered() on every call, so the result follows the step's state as answers
     * come in.
     */
    @Override
    public final boolean value() {
        return world.isAllAnswered();
    }

}
