/*
 * Preload callback used by JadeGame.loadAndRun. Progress is ignored, failure shows a retry dialog
 * whose listener restarts loadAndRun, and success posts a non-null runnable to the libGDX render
 * thread.
 */
package com.obmebex.gdx.jade;

import com.badlogic.gdx.Gdx;

import app.download2.GameContext;
import app.loader.PreloadCallback;

class LaunchCallback implements PreloadCallback {

	final JadeGame game;

	final Runnable runnable;

	LaunchCallback(JadeGame game, Runnable runnable) {
		this.game = game;

		this.runnable = runnable;
	}

	@Override
	public void onProgress(float progress) {
	}

	@Override
	public void onFailure(String path, Throwable throwable) {
		GameContext.contextPlugin.showConfirmDialog("游戏素材加载失败", "请检查网络连接后重试", "重试",
				null, new LaunchRetryListener(this));
	}

	@Override
	public void onSuccess() {
		if (this.runnable != null) {
			Gdx.app.postRunnable(this.runnable);
		}
	}
}
