/*
 * Tap listener for a pause button: it plays click_1, and 0.2 seconds later a DelayedCallback runs
 * the world's callback for this button's option name.
 */
package com.obmebex.ai.chinese.game.ui.dialog.pause1;

import com.obmebex.gdx.entity.Entity;

import touch.tap.TapHandler;

class ButtonTouchListener extends TapHandler {
	final String name;
	final UiDialogPauseWorld world;

	ButtonTouchListener(UiDialogPauseWorld world, String name) {
		this.world = world;
		this.name = name;
	}

	@Override
	public void onTap(Entity entity) {
		world.playSound("click_1");
		world.scheduleAction(new DelayedCallback(this), 0.2f);
	}
}
