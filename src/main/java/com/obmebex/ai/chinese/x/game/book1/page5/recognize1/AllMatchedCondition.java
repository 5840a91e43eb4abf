/*
 * Condition whose value() asks AnswerHandler.allMatched on each check; playRightAnswer hands it to
 * runWhen, so the answer stage ends once every ant has left.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.recognize1;

import com.obmebex.gdx.condition.Condition;

public final class AllMatchedCondition implements Condition {

    private final Book1Page5Recognize1World.AnswerHandler answerHandler;

    public AllMatchedCondition(Book1Page5Recognize1World.AnswerHandler answerHandler) {this.answerHandler = answerHandler;}

    @Override
    public final boolean value() {
        return answerHandler.allMatched();
    }
}
