/*
 * Provides a lazily created, shared Book18FinishGame typed to Book18FinishWorld and
 * Book18FinishAsset, whose getName returns AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book18.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book18FinishGame extends BaseFinishGame<Book18FinishWorld, Book18FinishAsset> {

	private static Book18FinishGame instance;

	public static Book18FinishGame getInstance() {
		if (instance == null) {
			instance = new Book18FinishGame();
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}

}
