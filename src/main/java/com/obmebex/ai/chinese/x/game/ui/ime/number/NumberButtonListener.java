/*
 * Turns a tap on one digit button into an onDigit call on the dialog's current input listener,
 * sending the button's index as text.
 */
package com.obmebex.ai.chinese.x.game.ui.ime.number;

import com.obmebex.gdx.entity.SpriteEntity;

import touch.tap.TapHandler;

class NumberButtonListener extends TapHandler<SpriteEntity> {
	final UiImeNumberWorld world;
	final int index;

	NumberButtonListener(UiImeNumberWorld world, int index) {
		this.world = world;
		this.index = index;
	}

	@Override
	public void onTap(SpriteEntity entity) {

		// With no listener set the tap is dropped. Index 7 sends "7", so the digit is only right
		// if the world's button list is in digit order.
		if (world.game.getInputListener() != null) {
			world.game.getInputListener().onDigit(String.valueOf(index));
		}
	}
}
