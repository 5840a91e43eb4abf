/*
 * Finish game made by getInstance on its first call and returned unchanged after; its name is
 * AssetInfo.TYPE, read on each call.
 */
package com.obmebex.ai.chinese.x.game.book22.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book22FinishGame extends BaseFinishGame<Book22FinishWorld, Book22FinishAsset> {
	
	private static Book22FinishGame instance;

	public static Book22FinishGame getInstance() {
		if (instance == null) {
			instance = new Book22FinishGame();
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}

}
