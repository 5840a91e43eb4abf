/*
 * Game for the book 8 finish scene, kept as one lazily created instance.
 */
package com.obmebex.ai.chinese.x.game.book8.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book8FinishGame extends BaseFinishGame<Book8FinishWorld, Book8FinishAsset> {

    private static Book8FinishGame instance;

    public static Book8FinishGame getInstance() {
        if (instance == null) {
            instance = new Book8FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        // Returns the book8.finish key declared in AssetInfo.
        return AssetInfo.TYPE;
    }
}
