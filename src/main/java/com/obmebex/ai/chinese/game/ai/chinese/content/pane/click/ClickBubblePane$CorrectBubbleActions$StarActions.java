/*
 * Reveals the next stage of the groove that matches the answered bubble and marks that stage with
 * a star. build calls advanceStep with the bubble's data first, so the groove's step changes when
 * the group is built, not when its actions run. The returned entity is hidden and then tweened
 * from alpha 0 over 0.3 seconds. Next, star_placeholder is moved to a copy of that entity's
 * position and given the z-order one above it, and the "star" effect plays there.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.click;

import aurelienribon.tweenengine.Tween;

import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;

import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.action.group.ActionGroup;
import app.tween.accessors.EntityAccessor;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;

/**
 * 处理下一阶段的气泡，并在其位置播放星星特效
 */
class ClickBubblePane$CorrectBubbleActions$StarActions extends ActionGroup {
	final ClickBubblePane$CorrectBubbleActions owner;

	ClickBubblePane$CorrectBubbleActions$StarActions(ClickBubblePane$CorrectBubbleActions bubbleActions, AudioSequenceAction... actions) {
		super(actions);
		owner = bubbleActions;
	}

	@Override
	protected void build(ActionSequence sequence) {
		Entity next = owner.pane.advanceStep((String) owner.entity.getData());
		sequence.add(ActionFactory.hide(new Entity[]{next}));
		sequence.add(new TweenAction(owner.pane.world.getResolver(), Tween.from(next, EntityAccessor.ALPHA, 0.3f).target(0.0f)));

		sequence.add(ActionFactory.moveTo(owner.pane.getEntityByName("star_placeholder"), EntityUtil.getEntityPositionCopy(next)));
		sequence.add(ActionFactory.setZOrder(next.getZOrder() + 1, new Entity[]{owner.pane.getEntityByName("star_placeholder")}));
		sequence.add(ActionFactory.playEffect(owner.pane, "star", "star_placeholder", new String[]{"effect"}, null));
	}
}
