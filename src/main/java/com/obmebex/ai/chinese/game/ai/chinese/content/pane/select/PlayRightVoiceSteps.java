/*
 * Plays the chosen board's voice, named by its getVoiceName, through the voice_zh sequence, then
 * the "right" explanation audio for the first game argument. CorrectAnswerSequence adds it as its
 * first step, so the voice comes before the stamp and the animation.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.select;

import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.action.group.ActionGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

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
