/*
 * Keeps one lazily created instance of the book36 finish game and reports AssetInfo.TYPE as its
 * name.
 */
package com.obmebex.ai.chinese.x.game.book36.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book36FinishGame extends BaseFinishGame<Book36FinishWorld, Book36FinishAsset> {

	private static Book36FinishGame instance;

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static Book36FinishGame getInstance () {
		if (instance == null) {
			instance = new Book36FinishGame();
		}

		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
}
