/*
 * Lazily creates one game object for the book35 finish scene, typed with its world and asset
 * classes, whose name comes from AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book35.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book35FinishGame extends BaseFinishGame<Book35FinishWorld, Book35FinishAsset> {

	private static Book35FinishGame instance;

	/**
	 * The first call creates the instance, and every later call returns that same object.
	 */
	public static Book35FinishGame getInstance() {
		if (instance == null) {
			instance = new Book35FinishGame();
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}

}
