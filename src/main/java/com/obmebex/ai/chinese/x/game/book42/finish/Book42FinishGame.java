/*
 * Book42 finish game, created on the first getInstance() call and reused afterwards; beyond
 * BaseFinishGame with its world and asset types, it supplies only its name, AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book42.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book42FinishGame extends BaseFinishGame<Book42FinishWorld, Book42FinishAsset> {

	private static Book42FinishGame instance;

	public static Book42FinishGame getInstance() {
		if (instance == null) {
			instance = new Book42FinishGame();
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
}
