/*
 * Entry point for the finish scene: a lazily created single game whose name is the TYPE key of
 * AssetInfo.
 */
package com.obmebex.ai.chinese.x.game.book53.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book53FinishGame extends BaseFinishGame<Book53FinishWorld, Book53FinishAsset>{

    private static Book53FinishGame instance;

    /**
     * The instance is created on the first call, and every later call returns that same object;
     * the check is not synchronized.
     */
    public static Book53FinishGame getInstance() {
        if (instance == null) {
            instance = new Book53FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
