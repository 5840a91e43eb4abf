/*
 * Names the book54 finish game after AssetInfo.TYPE and hands out one shared game object.
 */
package com.obmebex.ai.chinese.x.game.book54.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book54FinishGame extends BaseFinishGame<Book54FinishWorld, Book54FinishAsset> {

    private static Book54FinishGame instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Book54FinishGame getInstance() {
        if (instance == null) {
            instance = new Book54FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
