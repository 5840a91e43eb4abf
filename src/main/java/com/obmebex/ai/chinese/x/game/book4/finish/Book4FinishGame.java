/*
 * Single shared book4 finish game that ties Book4FinishWorld and Book4FinishAsset to
 * BaseFinishGame and is named by AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book4.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book4FinishGame extends BaseFinishGame<Book4FinishWorld, Book4FinishAsset> {

    private static Book4FinishGame instance;

    /**
     * Builds the instance on first call and returns that same object afterwards.
     */
    public static Book4FinishGame getInstance(){
        if (instance == null){
            instance = new Book4FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
