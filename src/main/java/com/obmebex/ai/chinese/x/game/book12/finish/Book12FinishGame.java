/*
 * Book 12 finish game, bound to its own world and asset types and reused as one lazily created
 * instance named by AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book12.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book12FinishGame extends BaseFinishGame<Book12FinishWorld, Book12FinishAsset> {

	private static Book12FinishGame instance;

	public static Book12FinishGame getInstance() {
		if (instance == null) {
			instance = new Book12FinishGame();
		}

		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
}
