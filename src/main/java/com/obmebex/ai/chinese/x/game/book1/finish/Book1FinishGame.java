/*
 * Lazily created single game object for the book-one finish level, typed with its world and asset
 * classes and reporting AssetInfo.TYPE as its name.
 */
package com.obmebex.ai.chinese.x.game.book1.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book1FinishGame extends BaseFinishGame<Book1FinishWorld, Book1FinishAsset> {
    private static Book1FinishGame instance;

    public static Book1FinishGame getInstance() {
        if (instance == null) {
            instance = new Book1FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
