/*
 * Holds one lazily created game instance and names it with the asset type key from AssetInfo.
 */
package com.obmebex.ai.chinese.x.game.book10.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book10FinishGame extends BaseFinishGame<Book10FinishWorld, Book10FinishAsset> {

    private static Book10FinishGame instance;

    /**
     * 单例模式
     */
    public static Book10FinishGame getInstance() {
        // Created on the first call; every later call returns that same object.
        if (instance == null) {
            instance = new Book10FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
