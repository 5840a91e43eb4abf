/*
 * Turns FinishTask's bouncesDone flag into a Condition, so the finish stage's runWhen waits until
 * the rightmost word's bounce completes.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize2;

import com.obmebex.gdx.condition.Condition;

public final class FinishCondition implements Condition {

    private final Book1Page7Recognize2World.FinishTask task;

    public FinishCondition(Book1Page7Recognize2World.FinishTask task) {
        this.task = task;
    }

    @Override
    public final boolean value() {
        return task.areBouncesDone();
    }

}
