/*
 * Names the book21 finish game after AssetInfo.TYPE and hands it out as a single lazily created
 * instance.
 */
package com.obmebex.ai.chinese.x.game.book21.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book21FinishGame extends BaseFinishGame<Book21FinishWorld, Book21FinishAsset> {

    private static Book21FinishGame instance;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static Book21FinishGame getInstance() {
        if (instance == null) {
            instance = new Book21FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
