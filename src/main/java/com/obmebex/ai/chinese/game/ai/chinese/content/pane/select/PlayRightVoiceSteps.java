package com.obmebex.ai.chinese.game.ai.chinese.content.pane.select;

import base.framework.app.core.game.play.action.flow.ActionSequence;
import base.framework.app.core.game.play.action.step.ActionGroup;
import base.framework.app.core.game.play.action.step.AudioSequenceAction;

/**
 * Speaks the chosen board's voice name first, then the "right" explanation for gameArguments[0].
 */
class PlayRightVoiceSteps extends ActionGroup {
    final CorrectAnswerSequence sequence;

    PlayRightVoiceSteps(CorrectAnswerSequence sequence, AudioSequenceAction... actions) {
        super(actions);
        this.sequence = sequence;
    }

    @Override
    protected void buildSequence(ActionSequence actions) {
        actions.add(sequence.pane.getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{sequence.entity.getVoiceName()}));
        actions.add(sequence.pane.explanationAudio(sequence.pane.gameArguments[0], "right", null));
    }
}
