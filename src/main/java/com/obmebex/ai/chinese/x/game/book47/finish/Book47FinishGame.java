/*
 * Lazily created singleton for the ladder round, bound to Book47FinishWorld and Book47FinishAsset,
 * whose name comes from AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book47FinishGame extends BaseFinishGame<Book47FinishWorld, Book47FinishAsset> {

    private static Book47FinishGame instance;

    public static Book47FinishGame getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (instance == null) {
            instance = new Book47FinishGame();
        }
        return instance;
    }

    /** The world, whose viewport the scroll checks test visibility against. */
    public Book47FinishWorld getDisplay() {
        return getWorld();
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
