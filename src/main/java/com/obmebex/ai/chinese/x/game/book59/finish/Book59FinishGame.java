/*
 * Binds the book59 finish world and asset types into BaseFinishGame as one shared instance that
 * names itself by AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book59.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book59FinishGame extends BaseFinishGame<Book59FinishWorld, Book59FinishAsset> {

    private static Book59FinishGame instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Book59FinishGame getInstance () {
        if(instance == null) {
            instance = new Book59FinishGame();
        }
        return instance;
    }

    @Override
	public String getName(){
		return AssetInfo.TYPE;
	}

}
