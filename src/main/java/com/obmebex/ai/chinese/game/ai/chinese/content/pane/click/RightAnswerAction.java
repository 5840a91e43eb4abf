/*
 * Holds the pane and picked card for one correct press, and adds the voice group, the "cardfilp"
 * sound, the close-others step and the check-mark stamp, in that order. The three helper actions
 * read the pane and card through this object.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.click;

import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;

import engine.framework.app.core.game.logic.action.base.ActionList;
import app.function.ActionCallback;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;

class RightAnswerAction extends ActionCallback {

	/**
	 * Shared with RightAnswerGroup, DismissOthersAction and StampAction through their parent
	 * field.
	 */
	final ClickCard3Pane pane;
	final BaseTouchEntity entity;

	RightAnswerAction(ClickCard3Pane pane, AudioSequenceAction[] audioActions, BaseTouchEntity entity) {
		super(audioActions);
		this.pane = pane;
		this.entity = entity;
	}

	@Override
	protected void addActions(ActionList pActions) {
		pActions.add(new RightAnswerGroup(this));
		pActions.add(pane.createSoundAction("cardfilp"));
		pActions.add(new DismissOthersAction(this));
		pActions.add(new StampAction(this));
	}
}
