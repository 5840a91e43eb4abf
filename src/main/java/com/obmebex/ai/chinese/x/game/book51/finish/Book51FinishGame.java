/*
 * Gives one lazily created Book51FinishGame, typed with its world and asset classes, and names it
 * by AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book51.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book51FinishGame extends BaseFinishGame<Book51FinishWorld, Book51FinishAsset> {

    private static Book51FinishGame instance;

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static Book51FinishGame getInstance() {
        if (null == instance) {
            instance = new Book51FinishGame();
        }

        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
