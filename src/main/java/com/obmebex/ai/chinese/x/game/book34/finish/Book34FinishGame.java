/*
 * Keeps one lazily created game for the book34 finish scene and reports AssetInfo.TYPE as its
 * name.
 */
package com.obmebex.ai.chinese.x.game.book34.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book34FinishGame extends BaseFinishGame<Book34FinishWorld, Book34FinishAsset> {

    private static Book34FinishGame instance;

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static Book34FinishGame getInstance() {
        if (instance == null) {
            instance = new Book34FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
