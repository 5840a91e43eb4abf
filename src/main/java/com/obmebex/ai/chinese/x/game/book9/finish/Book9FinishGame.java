/*
 * Holds one book9 finish game, created on the first getInstance call, whose name is
 * AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book9.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

/**
 * Book9 Finish
 * 
 */
public class Book9FinishGame extends BaseFinishGame<Book9FinishWorld, Book9FinishAsset> {

	private static Book9FinishGame instance;
	
	public static Book9FinishGame getInstance()
	{
		if(instance == null)
		{
			instance = new Book9FinishGame();
		}
		return instance;
	}
	
	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}

}
