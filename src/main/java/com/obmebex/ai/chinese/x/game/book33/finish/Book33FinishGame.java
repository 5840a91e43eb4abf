/*
 * Single shared book33 finish game, typed to its world and asset classes and named by
 * AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book33.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book33FinishGame extends BaseFinishGame<Book33FinishWorld, Book33FinishAsset> {

    private static Book33FinishGame instance;

    /**
     * Creates the instance on the first call and returns that same object after that.
     */
    public static Book33FinishGame getInstance() {
        if (instance == null) {
            instance = new Book33FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
