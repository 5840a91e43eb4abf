/*
 * Sends each tap on an answer option to the shared AnswerAction, choosing the right-answer or
 * wrong-answer path by whether the tapped sprite is the world's rightOption.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.question;

import com.obmebex.gdx.entity.SpriteEntity;

import app.effect.motion.BaseTouchHandler;

class AnswerTouchListener extends BaseTouchHandler<SpriteEntity> {

    final Book1Page1QuestionWorld.AnswerAction answerAction;

    AnswerTouchListener(Book1Page1QuestionWorld.AnswerAction answerAction) {
        this.answerAction = answerAction;
    }

    @Override
    public void onDown(SpriteEntity item, float x, float y) {
        // The base handling runs before the answer is judged, so any press behaviour it adds still
        // happens on both paths.
        super.onDown(item, x, y);

        // Compares by identity, so only the exact right_1 entity counts as correct.
        if (item == answerAction.getQuestionWorld().rightOption) {
            answerAction.onRightAnswer(item);
        } else {
            answerAction.onWrongAnswer(item);
        }
    }
}
