/*
 * Reports each touch-down on a board to the owning select step as either the correct choice or a
 * wrong one.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.teach;

import com.obmebex.gdx.entity.Entity;

import app.effect.motion.BaseTouchHandler;

class TeachTouchListener extends BaseTouchHandler<Entity> {

	final Book1Page3TeachWorld.SelectBoardTouchStep owner;

	TeachTouchListener(Book1Page3TeachWorld.SelectBoardTouchStep owner) {
		this.owner = owner;
	}

	@Override
	public void onDown(Entity entity, float x, float y) {
		super.onDown(entity, x, y);

		// This compares references, so only the exact entity stored as correctBoard counts; any
		// other touched entity goes to onWrongChoice.
		if (entity == owner.world.correctBoard) {
			owner.onCorrectChoice(entity);
		} else {
			owner.onWrongChoice(entity);
		}
	}

}
