/*
 * Provides one lazily created book28 finish game, whose name comes from AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book28.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book28FinishGame extends BaseFinishGame<Book28FinishWorld, Book28FinishAsset> {
    private static Book28FinishGame instance;

    public static Book28FinishGame getInstance() {
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new Book28FinishGame();
        }
        return instance;
    }


    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
