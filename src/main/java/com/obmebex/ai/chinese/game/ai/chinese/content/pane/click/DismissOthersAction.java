/*
 * Closes every card except the one just picked correctly. For each other create_select card, it
 * tweens the rotation to 0 over 0.3 s and plays its "close" Spine animation. The pane and the
 * picked card come from the owning RightAnswerAction.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.click;

import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;

import aurelienribon.tweenengine.Tween;
import engine.framework.app.core.game.logic.action.base.ActionList;
import app.function.ActionCallback;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import ext.framework.app.base.game.util.action.impl.AudioSequenceAction;
import engine.framework.app.core.game.logic.action.impl.TweenAction;

import java.util.List;

class DismissOthersAction extends ActionCallback {

	final RightAnswerAction parent;

	DismissOthersAction(RightAnswerAction parent, AudioSequenceAction... pAudioActions) {
		super(pAudioActions);
		this.parent = parent;
	}

	@Override
	protected void addActions(ActionList pActions) {
		List<Entity> cards = EntityUtil.filterEntitiesByName(parent.pane.getEntities(), "create_select");
		for (int i = 0; i < cards.size(); i++) { 
			// Reference comparison against the picked entity, so only that exact card is skipped.
			if (cards.get(i) != parent.entity) {
				pActions.add(new TweenAction(parent.pane.world.getTweenManager(), Tween.to(cards.get(i), EntityAccessor.ROTATION, 0.3f).target(0f)));
				pActions.add(ActionFactory.playAnimation((SpineAnimationEntity) cards.get(i), new String[]{"close"}, null));
			}
		}
	}
}
