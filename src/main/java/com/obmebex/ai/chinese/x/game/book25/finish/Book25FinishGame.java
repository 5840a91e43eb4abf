/*
 * Binds BaseFinishGame to the book25 world and asset types, keeps one shared instance, and names
 * itself with AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book25.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book25FinishGame extends BaseFinishGame<Book25FinishWorld, Book25FinishAsset> {

    private static Book25FinishGame instance;

    /**
     * Creates the instance on the first call and returns that same object on each later call.
     */
    public static Book25FinishGame getInstance() {
        if (instance == null) {
            instance = new Book25FinishGame();
        }

        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
