/*
 * Groups the wrong-answer feedback that AnswerFeedback appends when checkAnswer fails. It holds
 * the pane index, world, pane and background UI that it and ResultAnimation read.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz.feedback;

import com.obmebex.ai.chinese.game.ai.chinese.quiz.AiChineseQuizWorld;
import com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.base.BaseAiChineseQuizPane;
import com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.ui.UiPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import lib.core.app.common.game.pane.action.step.ParallelActionGroup;

/**
 * Feedback played in parallel when the answer is wrong.
 */
class WrongAnswerFeedback extends ParallelActionGroup {
    final AnswerFeedback answerFeedback;
    /**
     * Zero-based pane index, which ResultAnimation compares against the game's argument set count.
     */
    final int index;
    final AiChineseQuizWorld world;
    final BaseAiChineseQuizPane pane;
    final UiPane backgroundUi;

    WrongAnswerFeedback(AnswerFeedback answerFeedback, int index, AiChineseQuizWorld world, BaseAiChineseQuizPane pane, UiPane backgroundUi) {
        this.answerFeedback = answerFeedback;
        this.index = index;
        this.world = world;
        this.pane = pane;
        this.backgroundUi = backgroundUi;
    }

    @Override
    protected void addActions(ActionList actions) {
        // Three branches start together: the voice chain from ResultAnimation, the "incorrect"
        // sound, and the confirm button's "wrong" animation then "normal", mirroring the
        // right-answer branch.
        actions.add(new ResultAnimation(this));

        actions.add(pane.createSoundAction("incorrect"));

        actions.add(ActionFactory.playAnimation((SpineAnimationEntity) backgroundUi.getEntityByName("create_confirm"), new String[]{"wrong", "normal"}, null));
    }
}
