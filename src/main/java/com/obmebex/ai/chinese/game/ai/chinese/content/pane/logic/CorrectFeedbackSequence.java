/*
 * Builds the action list that plays when a drop in LogicObjectinPane is judged correct. The
 * dropped entity is hidden, a fixed run of sound actions is queued, the drawbook animation for the
 * chosen object plays, and a CorrectVoiceSequence is appended last. The three fields are set in
 * the constructor because that voice sequence reads them later.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.logic;

import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;

import engine.framework.app.core.game.logic.action.base.ActionList;
import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

class CorrectFeedbackSequence extends ActionCallback {

	final LogicObjectinPane pane;

	final BaseTouchEntity touchedEntity;

	final String answerKey;

	CorrectFeedbackSequence(LogicObjectinPane pane, AudioSequenceAction[] voiceFiles, BaseTouchEntity touchedEntity,
			String answerKey) {
		super(voiceFiles);
		this.pane = pane;
		this.touchedEntity = touchedEntity;
		this.answerKey = answerKey;
	}

	@Override
	protected void buildActions(ActionList as) {
		as.add(ActionFactory.hide(touchedEntity));
		// 特殊的音效
		as.add(pane.createSoundAction("bee"));
		as.add(pane.createSoundAction("sheep"));
		as.add(pane.createSoundAction("cat"));
		as.add(pane.createSoundAction("xie"));
		as.add(pane.createSoundAction("gongjuxiang"));
		as.add(pane.createSoundAction("pen"));
		as.add(pane.createSoundAction("xiezi"));
		as.add(pane.createSoundAction("yifu"));
		as.add(pane.createSoundAction("chi"));
		as.add(pane.createSoundAction("he"));

		// The animation name is "start" plus the answer key with "object_" removed, so answer key
		// "object_3" plays "start3".
		as.add(ActionFactory.playAnimation((SpineAnimationEntity) pane.getBookPaneEntity("drawbook"),
				"start" + answerKey.replace("object_", ""), false));

		// Only in scene logic_objectin_book4_scene6 does "start1" also play, after the answer's
		// own animation.
		if (pane.gameArguments[0].equals("logic_objectin_book4_scene6")) {
			as.add(ActionFactory.playAnimation((SpineAnimationEntity) pane.getBookPaneEntity("drawbook"),
					"start1", false));
		}

		as.add(new CorrectVoiceSequence(this));
	}
}
