/*
 * Runs when the transition game's entry ends: if the incoming game is playable, the switch's
 * onComplete runs at once; otherwise it is registered with addActionWhen on a ConditionAdapter, a
 * wait that removeGame detaches if the switch fails.
 */
package com.obmebex.gdx.game;

import com.badlogic.gdx.Gdx;
import app.config.GameConfig;
import com.obmebex.gdx.log.AppRuntimeException;
import com.obmebex.gdx.log.ExceptionHandler;
import com.obmebex.gdx.util.FrameProfiler;

/**
 * 过渡游戏入场结束后的回调
 */
class TransitionInRunnable implements Runnable {

	final TransitionLoadRunnable loader;

	TransitionInRunnable(TransitionLoadRunnable loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		if (GameConfig.launchLog) {
			Gdx.app.log("GAME_LAUNCH", "finish transition in"
					+ ", game:" + this.loader.launcher.transitionGame.getName()
					+ ", interval:" + FrameProfiler.interval("GAME_LAUNCH"));
		}
		if (loader.toGame.isPlayable()) {
			loader.onComplete.run();
		} else {
			if (loader.launcher.frozen) {
				ExceptionHandler.logQuietly(new AppRuntimeException("Add trigger to frozen game launcher"));
			}
			// 等游戏可以运行之后再执行
			loader.launcher.addActionWhen(
					new ConditionAdapter(loader.toGame), loader.onComplete);
		}
	}
}
