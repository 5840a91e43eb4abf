/*
 * Book30FinishGame is created lazily as a single shared instance. It pairs Book30FinishWorld and
 * Book30FinishAsset with BaseFinishGame and takes its name from AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book30.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book30FinishGame extends BaseFinishGame<Book30FinishWorld, Book30FinishAsset> {

	private static Book30FinishGame instance;

	public static Book30FinishGame getInstance() {
		if (instance == null) {
			instance = new Book30FinishGame();
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
}
