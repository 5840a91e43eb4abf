/*
 * Entry point that binds Book38FinishWorld and Book38FinishAsset, with a lazily created shared
 * instance and a name taken from AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book38.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

/**
 * 完成空关游戏入口
 */
public class Book38FinishGame extends BaseFinishGame<Book38FinishWorld, Book38FinishAsset> {

	private static Book38FinishGame instance;

	public static Book38FinishGame getInstance() {
		if (instance == null) {
			instance = new Book38FinishGame();
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
}
