/*
 * Deferred task that, when run, asks the listener's world to run the callback for the listener's
 * name.
 */
package com.obmebex.ai.chinese.game.ui.dialog.pause1;

class DelayedCallback implements Runnable {
	final ButtonTouchListener listener;

	DelayedCallback(ButtonTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.world.runCallback(listener.name);
	}
}
