/*
 * Exposes a Book38FinishWorld.QuestionRound as a Condition whose raw value is that round's
 * isFailed result, read anew on every call rather than cached. The combinators and the isTrue,
 * isFalse and get accessors all hand this object to ConditionHelper.
 */
package com.obmebex.ai.chinese.x.game.book38.finish;

import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.condition.ConditionHelper;

public final class FinishWorldCondition implements Condition {

    /**
     * Set once at construction with no null check, so a null round only fails, with
     * NullPointerException, when value() runs.
     */
    private final Book38FinishWorld.QuestionRound world;

    public FinishWorldCondition( Book38FinishWorld.QuestionRound world ) {
        this.world = world;
    }

    @Override
    public Condition and( Condition other ) {
        return ConditionHelper.and( this, other );
    }

    @Override
    public boolean isTrue() {
        return ConditionHelper.isTrue( this );
    }

    @Override
    public Condition or( Condition other ) {
        return ConditionHelper.or( this, other );
    }

    @Override
    public boolean isFalse() {
        return ConditionHelper.isFalse( this );
    }

    @Override
    public Boolean get() {
        return ConditionHelper.getBoolean( this );
    }

    @Override
    public Condition negate() {
        return ConditionHelper.not( this );
    }

    @Override
    public final boolean value() {
        return this.world.isFailed();
    }
}
