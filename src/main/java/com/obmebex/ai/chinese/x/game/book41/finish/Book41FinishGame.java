/*
 * Gives the book41 finish game a lazily created single instance, typed to its world and asset
 * classes. The name it reports is the asset package TYPE.
 */
package com.obmebex.ai.chinese.x.game.book41.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book41FinishGame extends BaseFinishGame<Book41FinishWorld, Book41FinishAsset> {

	/** 游戏单例 */
	private static Book41FinishGame instance;

	/**
	 * 获取游戏的单例
	 * @return 游戏单例
	 */
	public static Book41FinishGame getInstance() {
		if (instance == null) {
			instance = new Book41FinishGame();
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
}
