/*
 * Gives one lazily created Book52FinishGame, typed with its world and asset classes, and names it
 * by AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book52FinishGame extends BaseFinishGame<Book52FinishWorld, Book52FinishAsset> {

    private static Book52FinishGame instance;

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static Book52FinishGame getInstance() {
        if (null == instance) {
            instance = new Book52FinishGame();
        }

        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
