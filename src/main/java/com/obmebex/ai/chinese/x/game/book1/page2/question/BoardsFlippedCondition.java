/*
 * Reports true once every answer board has finished dropping, by asking the prepare stage, so that
 * the condition attached to that stage can end it.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.question;

import com.obmebex.gdx.condition.Condition;

public final class BoardsFlippedCondition implements Condition {

    private final Book1Page2QuestionWorld.PrepareQuestionAction prepareAction;

    public BoardsFlippedCondition(Book1Page2QuestionWorld.PrepareQuestionAction prepareAction) {
        this.prepareAction = prepareAction;
    }

    @Override
    public final boolean value() {
        return prepareAction.isAllFlipped();
    }

}
