/*
 * Turns the state of a QuestionRound into a Condition, so that whether the round is over can be
 * combined with other conditions. Every method except value() hands this object to
 * ConditionHelper. Only value() reads the round.
 */
package com.obmebex.ai.chinese.x.game.book33.finish;

import com.obmebex.gdx.condition.ConditionHelper;
import com.obmebex.gdx.condition.Condition;

public final class VFlagCondition implements Condition {

    /**
     * This holds a reference, not a snapshot, so each evaluation sees the round's current state.
     */
    private final Book33FinishWorld.QuestionRound world;

    public VFlagCondition( Book33FinishWorld.QuestionRound world ) {

        this.world = world;
    }

    @Override
    public boolean isFalse() {
        return ConditionHelper.isFalse( this );
    }

    @Override
    public boolean isTrue() {
        return ConditionHelper.isTrue( this );
    }

    @Override
    public Boolean get() {
        return ConditionHelper.getBoolean( this );
    }

    @Override
    public Object getObject() {
        return ConditionHelper.getObject( this );
    }

    @Override
    public Condition and( Condition condition ) {
        return ConditionHelper.and( this, condition );
    }

    @Override
    public Condition or( Condition condition ) {
        return ConditionHelper.or( this, condition );
    }

    @Override
    public Condition negate() {
        return ConditionHelper.not( this );
    }

    /**
     * Calls isRoundOver() again on every evaluation, so the result follows the round as it
     * changes.
     */
    @Override
    public final boolean value() {
        return world.isRoundOver();
    }

}
