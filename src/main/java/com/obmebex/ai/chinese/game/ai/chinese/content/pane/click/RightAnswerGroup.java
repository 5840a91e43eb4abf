/*
 * Chooses the audio for a correct pick from the world's book index and the pane's game arguments.
 * Depending on the branch, it queues a generic voice before or after the word voice, or skips the
 * word. The word comes either from an asset named by the third argument or from a voice_zh lookup
 * on the second.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.click;

import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentWorld;

import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.action.group.ActionGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

class RightAnswerGroup extends ActionGroup {

	final RightAnswerAction parent;
		
	RightAnswerGroup(RightAnswerAction parent, AudioSequenceAction... pAudioActions) {
		super(pAudioActions);
		this.parent = parent;
	}
	
	@Override
	protected void addSteps(ActionSequence pSequence) {
		// When getBookIndex() is 30 or less, the generic right voice plays and then the word.
		// Above 30, the word plays first, except in the four listed scenes, followed by that
		// scene's own "right" voice.
		if (((AiChineseContentWorld)parent.pane.world).getBookIndex() <= 30) {
			pSequence.add(parent.pane.explanationAudio("click_card3", "right", null));
			// The length check keeps two-argument setups from indexing past the array. A non-null
			// third argument replaces the voice_zh lookup with an asset looked up by that name.
			if (parent.pane.gameArguments.length >= 3 && parent.pane.gameArguments[2] != null) {
				pSequence.add(parent.pane.findAssetInfo(parent.pane.gameArguments[2]));
			} else {
				pSequence.add(parent.pane.getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{parent.pane.gameArguments[1]}));
			}
		} else {
			// These four scenes skip the word voice entirely.
			if (!parent.pane.gameArguments[0].equals("click_card3_book35_scene7") && 
				!parent.pane.gameArguments[0].equals("click_card3_book40_scene5") &&
				!parent.pane.gameArguments[0].equals("click_card3_book32_scene5") &&
				!parent.pane.gameArguments[0].equals("click_card3_book55_scene7")) {
				if (parent.pane.gameArguments.length >= 3 && parent.pane.gameArguments[2] != null) {
					pSequence.add(parent.pane.findAssetInfo(parent.pane.gameArguments[2]));
				} else {
					pSequence.add(parent.pane.getExtendedAction("audio:type=music_sequence,identifier=[voice_zh:?]", new String[]{parent.pane.gameArguments[1]}));
				}
			}
			
			pSequence.add(parent.pane.explanationAudio(parent.pane.gameArguments[0], "right", null));
		}		
	}
}
