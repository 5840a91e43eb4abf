/*
 * Supplies the book20 finish game as one lazily created instance, typed with the book20 world and
 * asset classes and named by AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book20.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book20FinishGame extends BaseFinishGame<Book20FinishWorld, Book20FinishAsset> {
	/** 唯一实例 */
	private static Book20FinishGame instance;

	public static Book20FinishGame getInstance() {
		if (instance == null) {
			instance = new Book20FinishGame();
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}

}
