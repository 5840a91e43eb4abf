/*
 * Supplies one shared book58 finish game that pairs Book58FinishWorld with Book58FinishAsset and
 * takes its name from AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book58.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book58FinishGame extends BaseFinishGame<Book58FinishWorld, Book58FinishAsset>{

	private static Book58FinishGame instance;
	
	/**
	 * The first call creates the game, and later calls return that same object.
	 */
	public static Book58FinishGame getInstance(){
		if (instance == null){
			instance = new Book58FinishGame();
		}
		
		return instance;
	}
	
	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
}
