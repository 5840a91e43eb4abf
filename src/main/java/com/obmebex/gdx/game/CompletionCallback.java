/*
 * Callback that, on success, asks the owning GameLauncher to load the given JadeGame
 * asynchronously, passing the Runnable along. Failure is ignored.
 */
package com.obmebex.gdx.game;

import app.callback2.Callback;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 成功后异步加载{@link JadeGame}。
 */
public final class CompletionCallback implements Callback {

	private final GameLauncher owner;
	private final JadeGame game;
	private final Runnable callback;

	public CompletionCallback(GameLauncher owner, JadeGame game, Runnable callback) {
		this.owner = owner;
		this.game = game;
		this.callback = callback;
	}

	@Override
	public final void onSuccess() {
		// The Runnable is not run here; it is handed to loadGameAsync unchanged.
		this.owner.loadGameAsync(this.game, this.callback);
	}

	@Override
	public void onFailure(Throwable t) {
		// A failed load starts nothing; the callback is not run.
	}

}
