/*
 * Plays the voice lines that follow a correct drop, reading the pane, the dropped entity and the
 * answer key from the CorrectFeedbackSequence that created it. It first plays the voice named by
 * the entity's data, then the pane's general "right" explanation for the current scene.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.logic;

import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.action.group.ActionGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

class CorrectVoiceSequence extends ActionGroup {
	
	final CorrectFeedbackSequence feedback;

	CorrectVoiceSequence(CorrectFeedbackSequence feedback, AudioSequenceAction... voiceFiles) {
		super(voiceFiles);
		this.feedback = feedback;
	}

	@Override
	protected void buildSequence(ActionSequence as) {
		as.add(feedback.pane.getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]",
				(String) feedback.touchedEntity.getData()));
		// 正确主要解释音效
		as.add(feedback.pane.explanationAudio(feedback.pane.gameArguments[0], "right", null));
		// 正确的特殊解释音效
		if (feedback.pane.hasVoiceExplanation(feedback.pane.gameArguments[0], "right", feedback.answerKey)) {
			// The answer-specific "right" explanation is added only when the pane reports that one
			// exists for this scene and answer key.
			as.add(feedback.pane.explanationAudio(feedback.pane.gameArguments[0], "right", feedback.answerKey));
		}
	}
		
	
	
}
