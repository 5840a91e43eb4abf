/*
 * Book13 finish game, pairing Book13FinishWorld with Book13FinishAsset and reporting book13.finish
 * as its name.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book13FinishGame extends BaseFinishGame<Book13FinishWorld, Book13FinishAsset> {

	private static Book13FinishGame instance;

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static Book13FinishGame getInstance() {
		if (instance == null) {
			instance = new Book13FinishGame();
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
}
