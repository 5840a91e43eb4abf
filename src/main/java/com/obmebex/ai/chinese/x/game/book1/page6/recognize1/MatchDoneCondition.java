/*
 * Condition that turns true once MatchTask's ant list is empty. matchWord registers it with
 * addActionWhen after the last card is dropped, so finishing waits for the last ant to leave. The
 * boolean reads and combinators delegate to ConditionHelper with this as the operand.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.recognize1;

import com.obmebex.gdx.condition.Condition;
import com.obmebex.gdx.condition.ConditionHelper;

public final class MatchDoneCondition implements Condition {
    /**
     * The stage whose isAntsGone is polled.
     */
    private final Book1Page6Recognize1World.MatchTask matchTask;

    public MatchDoneCondition(Book1Page6Recognize1World.MatchTask matchTask) {
        this.matchTask = matchTask;
    }

    @Override
    public final boolean value() {
        return matchTask.isAntsGone();
    }

    @Override
    public Boolean get() {
        return ConditionHelper.getBoolean(this);
    }

    @Override
    public Condition and(Condition condition) {
        return ConditionHelper.and(this, condition);
    }

    @Override
    public Condition or(Condition condition) {
        return ConditionHelper.or(this, condition);
    }

    @Override
    public Condition negate() {
        return ConditionHelper.not(this);
    }

    @Override
    public boolean isTrue() {
        return ConditionHelper.isTrue(this);
    }

    @Override
    public boolean isFalse() {
        return ConditionHelper.isFalse(this);
    }
}
