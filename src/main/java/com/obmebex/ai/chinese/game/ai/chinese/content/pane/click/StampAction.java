/*
 * Stamps a check mark on the picked card as one ordered group. It tweens the card back to its
 * origin rotation over 0.2 s and runs the "stamp" asset group. It then moves the check-mark
 * placeholder near the card, scales it to 0.75, and plays effects "effect_1" and "effect_2".
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.click;

import aurelienribon.tweenengine.Tween;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import app.tween.accessors.EntityAccessor;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;

class StampAction extends ActionGroup {
	
	final RightAnswerAction parent;
	
	StampAction(RightAnswerAction parent, AudioSequenceAction... pAudioActions) {
		super(pAudioActions);
		this.parent = parent;
	}

	@Override
	protected void addSteps(ActionSequence sequence) {
		sequence.add(new TweenAction(parent.pane.world.getTweenManager(), Tween.to(parent.entity, EntityAccessor.ROTATION, 0.2f).target(parent.entity.getOriginRotation())));
		sequence.add(parent.pane.groupAssetValues("stamp"));
		// cpy() leaves the card's own position untouched. A card at (100, 200) puts the check mark
		// at (175, 275).
		sequence.add(ActionFactory.moveTo(parent.pane.getEntityByName("check_mark_placeholder"), parent.entity.getPosition().cpy().add(75, 75)));
		sequence.add(ActionFactory.scaleTo(parent.pane.getEntityByName("check_mark_placeholder"), 0.75f));
		sequence.add(ActionFactory.playEffect(parent.pane, "check_mark", "check_mark_placeholder", new String[]{"effect_1", "effect_2"}, null));
	}
}
