/*
 * Finish screen for book 56, held as one lazily created shared instance and named by the TYPE
 * string from AssetInfo in this package.
 */
package com.obmebex.ai.chinese.x.game.book56.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

/**
 * 结束界面
 *
 */
public class Book56FinishGame extends BaseFinishGame<Book56FinishWorld, Book56FinishAsset> {
    private static Book56FinishGame instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Book56FinishGame getInstance() {
        if (instance == null) {
            instance = new Book56FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        // Returns book56.finish, so the name follows any change to AssetInfo.TYPE.
        return AssetInfo.TYPE;
    }
}
