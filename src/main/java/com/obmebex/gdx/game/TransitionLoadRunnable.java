/*
 * Runs once the transition game is prepared and loaded: it stops the outgoing game, starts
 * preparing the incoming one and restarts the transition world to play its entry.
 */
package com.obmebex.gdx.game;

import com.badlogic.gdx.Gdx;
import app.config.GameConfig;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.util.FrameProfiler;

/**
 * 过渡游戏加载好之后开始入场过渡
 */
class TransitionLoadRunnable implements Runnable {

	final GameLauncher launcher;
	final JadeGame fromGame;
	final JadeGame toGame;
	final Runnable onComplete;

	TransitionLoadRunnable(
			GameLauncher launcher, JadeGame fromGame, JadeGame toGame, Runnable onComplete) {
		this.launcher = launcher;
		this.fromGame = fromGame;
		this.toGame = toGame;
		this.onComplete = onComplete;
	}

	@Override
	public void run() {
		if (GameConfig.launchLog) {
			Gdx.app.log("GAME_LAUNCH", "load transition"
					+ ", game:" + this.launcher.transitionGame.getName()
					+ ", interval:" + FrameProfiler.interval("GAME_LAUNCH"));
		}
		this.launcher.stopGame(this.fromGame);
		// No callback here, since TransitionInRunnable checks whether the incoming game is
		// playable and waits for it if not.
		this.launcher.prepareGame(this.toGame, null);
		if (GameConfig.lifeCycleLog) {
			Gdx.app.log("GAME_LIFE_CYCLE", "[" + this.launcher.transitionGame.getName() + "] start transition in");
		}
		this.launcher.transitionGame.resetWorld();
		this.launcher.transitionGame.startWorld();
		// TransitionInRunnable runs the wait for the incoming game once the entry ends.
		this.launcher.transitionGame.transitionIn(this.fromGame, this.toGame, new TransitionInRunnable(this));
	}
}
