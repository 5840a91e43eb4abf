/*
 * Given to a world's switchGame when no transition game is used; changeGame builds it with the
 * next game as fromGame and the current game as toGame, so it prepares the incoming game, then
 * GameStopRunnable stops the outgoing one.
 */
package com.obmebex.gdx.game;

import com.obmebex.gdx.jade.JadeGame;

/**
 * 准备新游戏，完成后停止旧游戏
 */
class GamePrepareRunnable implements Runnable {

	final GameLauncher launcher;
	final JadeGame fromGame;
	final JadeGame toGame;
	final Runnable onComplete;

	GamePrepareRunnable(
			GameLauncher launcher, JadeGame fromGame, JadeGame toGame, Runnable onComplete) {
		this.launcher = launcher;
		this.fromGame = fromGame;
		this.toGame = toGame;
		this.onComplete = onComplete;
	}

	@Override
	public void run() {
		this.launcher.prepareGame(this.fromGame, new GameStopRunnable(this));
	}

}
