/*
 * Book3 finish game bound to its world and asset types. getInstance creates it lazily once, and
 * getName returns AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book3.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book3FinishGame extends BaseFinishGame<Book3FinishWorld, Book3FinishAsset> {

	private static Book3FinishGame instance;
	
	public static Book3FinishGame getInstance() {
		if (instance == null) {
			instance = new Book3FinishGame();
		}
		return instance;
	}
	
	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
}
