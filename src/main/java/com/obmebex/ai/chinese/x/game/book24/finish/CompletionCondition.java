/*
 * Adapts a Book24FinishWorld.AnswerStep to the Condition interface: value() asks the step whether
 * its round is complete, and every other method hands this instance to the matching
 * ConditionHelper call.
 */
package com.obmebex.ai.chinese.x.game.book24.finish;

import com.obmebex.gdx.condition.ConditionHelper;
import com.obmebex.gdx.condition.Condition;

public final class CompletionCondition implements Condition {

    private final Book24FinishWorld.AnswerStep step;

    public CompletionCondition(Book24FinishWorld.AnswerStep answerStep){
        this.step = answerStep;
    }

    @Override
    public Condition and(Condition condition){
        return ConditionHelper.and(this, condition);
    }

    @Override
    public boolean isFalse(){
        return ConditionHelper.isFalse(this);
    }

    @Override
    public Condition or(Condition condition){
        return ConditionHelper.or(this, condition);
    }

    @Override
    public boolean isTrue(){
        return ConditionHelper.isTrue(this);
    }

    @Override
    public Boolean get(){
        return ConditionHelper.getBoolean(this);
    }

    @Override
    public Condition negate(){
        return ConditionHelper.not(this);
    }

    /**
     * Reads the step on every call instead of caching a result, so the answer tracks the round's
     * current state.
     */
    @Override
    public final boolean value(){
        return this.step.isRoundComplete();
    }
}
