/*
 * Ties BaseFinishGame to the book17 world and asset types, keeps one shared instance, and reports
 * AssetInfo.TYPE as its name.
 */
package com.obmebex.ai.chinese.x.game.book17.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book17FinishGame extends BaseFinishGame<Book17FinishWorld, Book17FinishAsset> {

    private static Book17FinishGame instance;

    public static Book17FinishGame getInstance() {
        // Created on the first call; later calls return that same object.
        if (instance == null) {
            instance = new Book17FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
