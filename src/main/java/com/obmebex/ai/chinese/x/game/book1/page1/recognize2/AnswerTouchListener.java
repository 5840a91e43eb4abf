/*
 * Sends each tap on an answer choice to the current round's AnswerHandler, as a right or a wrong
 * answer.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.recognize2;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import app.effect.motion.BaseTouchHandler;

class AnswerTouchListener extends BaseTouchHandler<SpineAnimationEntity> {

    final Book1Page1Recognize2World.AnswerHandler answerStep;

    AnswerTouchListener(Book1Page1Recognize2World.AnswerHandler answerStep) {
        this.answerStep = answerStep;
    }

    @Override
    public void onDown(SpineAnimationEntity entity, float x, float y) {
        super.onDown(entity, x, y);

        // Only the entity that RoundStep stored as this round's rightEntity counts as correct, so
        // any other tapped choice is treated as wrong.
        if (entity == answerStep.world.rightEntity) {
            answerStep.onRightAnswer(entity);
        } else {
            answerStep.onWrongAnswer(entity);
        }
    }
}
