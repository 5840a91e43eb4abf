/*
 * Ties Book7FinishWorld and Book7FinishAsset to BaseFinishGame and names the game with
 * AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book7.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book7FinishGame extends BaseFinishGame<Book7FinishWorld, Book7FinishAsset> {

    private static Book7FinishGame instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static Book7FinishGame getInstance() {
        if(instance == null) {
            instance = new Book7FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
