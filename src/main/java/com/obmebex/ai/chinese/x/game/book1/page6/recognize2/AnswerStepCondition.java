/*
 * Condition that turns true once its AnswerStep reports both correct bubbles tapped, which ends
 * that answer round.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.recognize2;

import com.obmebex.gdx.condition.Condition;

public final class AnswerStepCondition implements Condition {
    private final Book1Page6Recognize2World.AnswerStep step;

    public AnswerStepCondition(Book1Page6Recognize2World.AnswerStep step) {
        this.step = step;
    }

    @Override
    public final boolean value() {
        return step.areRightBubblesGone();
    }
}
