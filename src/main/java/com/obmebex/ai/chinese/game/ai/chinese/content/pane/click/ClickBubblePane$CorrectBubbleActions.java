/*
 * Groups the reactions to one correct bubble and shares the pane and the touched bubble with its
 * three nested groups through package-visible fields. build queues the shatter group and then the
 * star group. It adds the group that shrinks the wrong bubbles only if pane.isLocked() is true at
 * the moment build runs.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.click;

import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;

import engine.framework.app.core.game.logic.action.base.ActionList;
import shared.kit.game.base.content.pane.action.group.ActionListGroup;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

/**
 * 答对时气泡消失、贴星星，全部答对后处理错误的气泡
 */
class ClickBubblePane$CorrectBubbleActions extends ActionListGroup {
	final ClickBubblePane pane;
	final BaseTouchEntity entity;

	ClickBubblePane$CorrectBubbleActions(ClickBubblePane pane, AudioSequenceAction[] actions, BaseTouchEntity entity) {
		super(actions);
		this.pane = pane;
		this.entity = entity;
	}

	@Override
	protected void build(ActionList actions) {
		actions.add(new ClickBubblePane$CorrectBubbleActions$ShatterActions(this));
		actions.add(new ClickBubblePane$CorrectBubbleActions$StarActions(this));
		// 判断create全部正确后的动作
		if (pane.isLocked()) {
			actions.add(new ClickBubblePane$CorrectBubbleActions$ClearWrongActions(this));
		}
	}
}
