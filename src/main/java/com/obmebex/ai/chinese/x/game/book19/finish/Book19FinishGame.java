/*
 * Provides the book19 finish game as a single shared instance and names it with AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book19.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book19FinishGame extends BaseFinishGame<Book19FinishWorld, Book19FinishAsset> {

    private static Book19FinishGame instance;

    /**
     * The instance is created on the first call and the same one is returned afterwards; no lock
     * guards the null check.
     */
    public static Book19FinishGame getInstance() {
        if (instance == null) {
            instance = new Book19FinishGame();
        }

        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
