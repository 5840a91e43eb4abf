/*
 * Wraps PrepareTask.isAllAnswered as a Condition, so runWhen in the world waits until every card
 * is visible and then moves to the next stage.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.recognize2;

import com.obmebex.gdx.condition.Condition;

public final class AllAnsweredCondition implements Condition {
    private final Book1Page3Recognize2World.PrepareTask task;

    public AllAnsweredCondition(Book1Page3Recognize2World.PrepareTask task) {
        this.task = task;
    }

    @Override
    public final boolean value() {
        return task.isAllAnswered();
    }
}
