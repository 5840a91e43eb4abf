/*
 * Runs once GamePrepareRunnable's game is prepared: stops the owner's toGame, then runs the
 * owner's onComplete.
 */
package com.obmebex.gdx.game;

/**
 * 游戏停用回调
 */
class GameStopRunnable implements Runnable {

	final GamePrepareRunnable owner;

	GameStopRunnable(GamePrepareRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.launcher.stopGame(owner.toGame);
		this.owner.onComplete.run();
	}
}
