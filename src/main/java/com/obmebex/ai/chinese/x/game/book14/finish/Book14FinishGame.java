/*
 * Finish game for book14 that reports AssetInfo.TYPE as its name.
 */
package com.obmebex.ai.chinese.x.game.book14.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book14FinishGame extends BaseFinishGame<Book14FinishWorld, Book14FinishAsset> {

	private static Book14FinishGame instance;

	/**
	 * Creates the single instance lazily on first call, with no locking.
	 */
	public static Book14FinishGame getInstance() {
		if (instance == null) {
			instance = new Book14FinishGame();
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
}
