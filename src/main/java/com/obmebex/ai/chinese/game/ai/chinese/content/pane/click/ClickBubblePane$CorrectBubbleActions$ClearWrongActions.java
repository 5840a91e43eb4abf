/*
 * Shrinks the wrong bubbles away once the pane counts as finished. build scans the pane's
 * create_select entities, and for each one whose data contains "wrong" it adds a tween that scales
 * the bubble to 0 over 0.25 seconds. Right bubbles, whose data is a word, are left alone.
 * CorrectBubbleActions adds this group only when its pane reports isLocked.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.click;

import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;

import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;

import engine.framework.app.core.game.logic.action.base.ActionList;
import shared.kit.game.base.content.pane.action.group.ActionListGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;

import java.util.List;

/**
 * 全部答对后，对错误的气泡执行补间动画
 */
class ClickBubblePane$CorrectBubbleActions$ClearWrongActions extends ActionListGroup {
	final ClickBubblePane$CorrectBubbleActions owner;

	ClickBubblePane$CorrectBubbleActions$ClearWrongActions(ClickBubblePane$CorrectBubbleActions bubbleActions, AudioSequenceAction... actions) {
		super(actions);
		owner = bubbleActions;
	}

	@Override
	protected void build(ActionList actions) {
		List<Entity> select = EntityUtil.filterEntitiesByName(owner.pane.getEntities(), "create_select");
		for (int i = 0; i < select.size(); i++) {
			String gameData = (String) ((BaseTouchEntity) select.get(i)).getData();
			// 错误的气泡
			if (gameData.contains("wrong")) {
				// The tween target is looked up by the name base and index i, so it is the entity
				// tested above only when that lookup yields the i-th filtered entity.
				actions.add(new TweenAction(owner.pane.world.getResolver(),
						Tween.to(owner.pane.getEntity("create_select", i), EntityAccessor.SCALE, 0.25f)
								.target(0.0f)));
			}
		}
	}
}
