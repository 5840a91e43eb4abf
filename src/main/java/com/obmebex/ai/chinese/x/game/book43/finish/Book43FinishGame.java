/*
 * Entry point for the book43 finish game: a lazily created singleton that reports AssetInfo.TYPE
 * as its name.
 */
package com.obmebex.ai.chinese.x.game.book43.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

// 游戏入口函数
public class Book43FinishGame extends BaseFinishGame<Book43FinishWorld, Book43FinishAsset> {

	private static Book43FinishGame instance = null;

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static Book43FinishGame getInstance() {
		if (instance == null) {
			instance = new Book43FinishGame();
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
}
