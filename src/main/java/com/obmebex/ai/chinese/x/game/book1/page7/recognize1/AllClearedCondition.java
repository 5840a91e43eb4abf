/*
 * Lets stage code wait until every bee is gone: value() reports true once the answer handler's bee
 * list is empty.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize1;

import com.obmebex.gdx.condition.Condition;

public final class AllClearedCondition implements Condition {
    private final Book1Page7Recognize1World.AnswerHandler handler;

    public AllClearedCondition(Book1Page7Recognize1World.AnswerHandler handler) {
        this.handler = handler;
    }

    @Override
    public final boolean value() {
        return handler.isAllCleared();
    }
}
