/*
 * Supplies one lazily created instance of this finish game, typed to its world and asset classes,
 * and names it with AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book23.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book23FinishGame extends BaseFinishGame<Book23FinishWorld, Book23FinishAsset> {

    private static Book23FinishGame instance;

    public static Book23FinishGame getInstance() {
        if (instance == null) {
            instance = new Book23FinishGame();
        }
        return instance;
    }

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
	
}
