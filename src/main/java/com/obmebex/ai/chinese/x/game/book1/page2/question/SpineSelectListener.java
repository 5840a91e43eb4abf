/*
 * Decides each tapped board's answer by identity. Only the world's correctBoard goes to
 * onRightAnswer; every other board goes to onWrongAnswer.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.question;

import com.obmebex.gdx.animation.SpineAnimationEntity;

import app.effect.motion.BaseTouchHandler;

/**
 * 选择答案
 */
class SpineSelectListener extends BaseTouchHandler<SpineAnimationEntity> {
	final Book1Page2QuestionWorld.AnswerHandler owner;

	SpineSelectListener(Book1Page2QuestionWorld.AnswerHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDown(SpineAnimationEntity entity, float x, float y) {
		super.onDown(entity, x, y);
		if (entity == owner.world.correctBoard) {
			owner.onRightAnswer(entity);
		} else {
			owner.onWrongAnswer(entity);
		}
	}
}
