package com.obmebex.gdx.jade;

import engine.framework.core.context.RetryDialog;

/**
 * Both choices restart loadAndRun, which creates a new LaunchCallback. The dialog cannot abort the
 * load.
 */
class LaunchRetryListener implements RetryDialog.Callback {

	final LaunchCallback callback;

	LaunchRetryListener(LaunchCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onRetry() {
		this.callback.game.loadAndRun(callback.runnable);
	}

	@Override
	public void onCancel() {
		this.callback.game.loadAndRun(callback.runnable);
	}
}
