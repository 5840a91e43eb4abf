/*
 * Plays the wrong-answer voice for WrongAnswerFeedback: a random wrong feedback clip whose second
 * argument depends on the pane index, then the pane's finish voice. It reads index, world and pane
 * from the WrongAnswerFeedback it was built with.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz.feedback;

import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;

import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.action.group.ActionGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

class ResultAnimation extends ActionGroup {
    final WrongAnswerFeedback wrongAnswerFeedback;

    ResultAnimation(WrongAnswerFeedback wrongAnswerFeedback, AudioSequenceAction... actions) {
        super(actions);
        this.wrongAnswerFeedback = wrongAnswerFeedback;
    }

    @Override
    protected void appendActions(ActionSequence actions) {
        // the second-to-last pane uses 5, all others 6
        int resultIndex = this.wrongAnswerFeedback.index == ((BasePaneGame) this.wrongAnswerFeedback.world.getGame()).getArgumentSetCount() - 2 ? 5 : 6;
        // Example: with getArgumentSetCount() of 8, index 6 passes 5 and index 5 passes 6.
        actions.append(this.wrongAnswerFeedback.pane.randomWrongFeedbackAudio(1, resultIndex));
        actions.append(this.wrongAnswerFeedback.pane.finishVoiceAction());
    }
}
