/*
 * Book31 finish game, a single shared BaseFinishGame bound to Book31FinishWorld and
 * Book31FinishAsset and named by AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book31.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book31FinishGame extends BaseFinishGame<Book31FinishWorld, Book31FinishAsset> {

    private static Book31FinishGame instance;

    /**
     * Creates the game on the first call and returns that same object on each later call.
     */
    public static Book31FinishGame getInstance() {
        if (instance == null) {
            instance = new Book31FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
