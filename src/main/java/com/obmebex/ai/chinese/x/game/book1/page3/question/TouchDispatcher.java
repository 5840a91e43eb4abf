/*
 * Touch handler that AnswerStep attaches to each answer shape, sending a tap on a right shape to
 * handleCorrect and any other tap to handleWrong.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.question;

import com.obmebex.gdx.shape.ShapeEntity;

import app.effect.motion.BaseTouchHandler;

class TouchDispatcher extends BaseTouchHandler<ShapeEntity<?>> {

    final Book1Page3QuestionWorld.AnswerStep answerStep;

    TouchDispatcher(Book1Page3QuestionWorld.AnswerStep answerStep) {
        super();
        this.answerStep = answerStep;
    }

    @Override
    public void onDown(ShapeEntity entity, float x, float y) {
        // Keeps the base handler's down behavior before dispatching.
        super.onDown(entity, x, y);
        // Any shape not in rightEntities goes to handleWrong, which decides between the ordinary
        // and the special wrong case.
        if (answerStep.world.rightEntities.contains(entity)) {
            answerStep.handleCorrect(entity);
        } else {
            answerStep.handleWrong(entity);
        }
    }

}
