/*
 * Shared finish game for book57, typed to its own world and asset classes and named by
 * AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book57.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book57FinishGame extends BaseFinishGame<Book57FinishWorld, Book57FinishAsset> {

	private static Book57FinishGame instance;
	
	/**
	 * Created on the first call, then reused.
	 */
	public static Book57FinishGame getInstance() {
		if (instance == null) {
			instance = new Book57FinishGame();
		}
		return instance;
	}
	
	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
}
