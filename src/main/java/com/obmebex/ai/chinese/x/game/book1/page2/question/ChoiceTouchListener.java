/*
 * Routes a tap on a choice shape to the answer handler's wrong-answer feedback, passing the
 * shape's user data, which must be an Integer or the cast fails.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.question;

import com.obmebex.gdx.shape.ShapeEntity;

import app.effect.motion.BaseTouchHandler;

class ChoiceTouchListener extends BaseTouchHandler<ShapeEntity<?>> {
	final Book1Page2QuestionWorld.AnswerHandler owner;
	final ShapeEntity<?> shape;

	ChoiceTouchListener(Book1Page2QuestionWorld.AnswerHandler owner, ShapeEntity<?> shape) {
		super();
		this.owner = owner;
		this.shape = shape;
	}

	@Override
	public void onDown(ShapeEntity<?> entity, float x, float y) {
		super.onDown(entity, x, y);
		owner.playWrongFeedback((Integer) shape.getUserData());
	}
}
