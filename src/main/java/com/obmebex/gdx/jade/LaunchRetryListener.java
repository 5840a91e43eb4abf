/*
 * Answers the launch retry dialog: both buttons rerun loadAndRun with the same game and runnable,
 * so loading repeats until it succeeds.
 */
package com.obmebex.gdx.jade;

import engine.game.core.platform.ContextPlugin;

class LaunchRetryListener implements ContextPlugin.ConfirmListener {

	final LaunchCallback callback;

	LaunchRetryListener(LaunchCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onConfirm() {
		this.callback.game.loadAndRun(callback.runnable);
	}

	@Override
	public void onCancel() {
		this.callback.game.loadAndRun(callback.runnable);
	}
}
