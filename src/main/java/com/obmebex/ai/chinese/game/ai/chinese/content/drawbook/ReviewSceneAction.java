/*
 * Pane transition that plays the optional word-final action, waits 1 s, plays the "scene_review"
 * explanation voice, waits 1 s more, and then runs the callback.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.drawbook;

import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentWorld;

import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.pane.transition.PaneTransition;
import engine.framework.util.text.format.StringFormatter;

public class ReviewSceneAction<T extends AiChineseContentWorld> implements PaneTransition<T> {

    @Override
    public void perform(T world, Runnable callback) {
        ActionSequence actionSequence = new ActionSequence();
        AudioSequenceAction wordFinalAction = world.createSingleAction("action_word_final_enhancement/execute");
        if (wordFinalAction != null) {
            actionSequence.add(wordFinalAction);
        }
        actionSequence.add(ActionFactory.delay(world.getGame(), 1f));
        // 添加回顾播报
        actionSequence.add(world.createAction(StringFormatter.format("audio:type=music_sequence,identifier=[voice_explanation:%s]", new String[]{"scene_review"})));
        actionSequence.add(ActionFactory.delay(world.getGame(), 1f));

        actionSequence.add(new ActionCallback() {
            @Override
            public void execute() {
                // A null callback is allowed; the sequence just ends.
                if (callback != null) {
                    callback.run();
                }
            }
        });
        // perform returns after starting the sequence; the callback runs only when the sequence
        // reaches its last step.
        actionSequence.start();
    }

}
