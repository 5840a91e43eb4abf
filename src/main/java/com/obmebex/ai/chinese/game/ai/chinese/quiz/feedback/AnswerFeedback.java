/*
 * Plays the answer feedback between a quiz pane's finish and the move onward, as one action
 * sequence. Input is disabled first. Then either the right-answer group or WrongAnswerFeedback
 * plays. After that, the background UI records the result for this pane, and the caller's finished
 * callback runs last.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz.feedback;

import com.obmebex.ai.chinese.game.ai.chinese.quiz.AiChineseQuizWorld;
import com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.base.BaseAiChineseQuizPane;
import com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.ui.UiPane;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.jade.JadeWorld;

import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import lib.core.app.common.game.pane.action.step.ParallelActionGroup;
import e.f.c.a.wrap.RunnableAction;
import app.pane.transition.PaneTransition;

public class AnswerFeedback<T extends AiChineseQuizWorld> implements PaneTransition<T> {
    @Override
    public void perform(T world, Runnable finished) {
        BaseAiChineseQuizPane pane = (BaseAiChineseQuizPane) world.getCurrentPane();
        UiPane backgroundUi = (UiPane) world.findPane("background_ui");
        // Zero-based index of the current page: page 3 gives 2. WrongAnswerFeedback and
        // setNumberState both receive this same value.
        int paneIndex = world.getPageIndex() - 1;


        ActionSequence actions = new ActionSequence();

        // Disabled before any feedback, so no touch reaches the pane while the sounds and
        // animations play.
        actions.append(ActionFactory.disableInput((JadeWorld) world));
        if (pane.checkAnswer()) {
            world.hasNextPane();
            // All three branches start together: the voice chain (a random right-answer clip, then
            // the pane's finish voice), the star sound, and the confirm button's "right" animation
            // followed by "normal".
            actions.append(new ParallelActionGroup() {
                @Override
                protected void addActions(ActionList actions) {
                    actions.add(new ActionGroup() {
                        @Override
                        protected void appendActions(ActionSequence actions) {
                            actions.append(pane.randomRightFeedbackAudio());

                            actions.append(pane.finishVoiceAction());
                        }
                    });

                    actions.add(pane.createSoundAction("star"));

                    actions.add(ActionFactory.playAnimation((SpineAnimationEntity) backgroundUi.getEntityByName("create_confirm"), new String[]{"right", "normal"}, null));

                }
            });
        } else {
            actions.append(new WrongAnswerFeedback(this, paneIndex, world, pane, backgroundUi));
        }
        actions.append(new RunnableAction(new Runnable() {
            @Override
            public void run() {
                // checkAnswer is asked again here, after the feedback has played, rather than
                // reusing the earlier check.
                backgroundUi.setNumberState(paneIndex, pane.checkAnswer());
            }
        }));

        // Last in the sequence, so the caller's continuation, such as the pane's super.finish,
        // waits for all feedback; a null callback is simply skipped.
        actions.append(new ActionCallback() {
            @Override
            public void call() {
                if (finished != null) {
                    finished.run();
                }
            }
        });

        actions.start();
    }
}
