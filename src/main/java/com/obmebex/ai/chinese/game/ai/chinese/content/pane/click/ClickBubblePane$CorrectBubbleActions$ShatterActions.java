/*
 * Pops a correctly answered bubble: build runs the pane's bubble_shatter asset group, plays the
 * bubble's "click" animation and then removes the bubble. All three steps go into one
 * ActionSequence, and removal is placed last so that the animation plays on an entity that is
 * still in the world.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.click;

import com.obmebex.gdx.entity.Entity;

import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

/**
 * 气泡破裂并移除
 */
class ClickBubblePane$CorrectBubbleActions$ShatterActions extends ActionGroup {
	final ClickBubblePane$CorrectBubbleActions owner;

	ClickBubblePane$CorrectBubbleActions$ShatterActions(ClickBubblePane$CorrectBubbleActions bubbleActions, AudioSequenceAction... actions) {
		super(actions);
		owner = bubbleActions;
	}

	@Override
	protected void build(ActionSequence sequence) {
		sequence.add(owner.pane.groupAssetValues("bubble_shatter"));
		sequence.add(ActionFactory.playAnimation(owner.entity, new String[]{"click"}, null));
		sequence.add(ActionFactory.removeEntities(new Entity[]{owner.entity}));
	}
}
