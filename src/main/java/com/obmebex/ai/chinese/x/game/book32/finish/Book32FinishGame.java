/*
 * Game entry for book32 finish, typed on its world and asset classes and named by AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book32.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book32FinishGame extends BaseFinishGame<Book32FinishWorld, Book32FinishAsset> {

    private static Book32FinishGame instance;

    /**
     * Builds the game on the first call and returns that same object afterwards.
     */
    public static Book32FinishGame getInstance () {
        if (instance == null) {
            instance = new Book32FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
