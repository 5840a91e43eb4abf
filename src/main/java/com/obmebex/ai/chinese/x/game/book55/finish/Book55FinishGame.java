/*
 * Single game object for the finish round, created on the first getInstance call, typed to this
 * world and asset class and named by AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book55.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book55FinishGame extends BaseFinishGame<Book55FinishWorld, Book55FinishAsset> {


    private static Book55FinishGame instance;

    public static Book55FinishGame getInstance() {
        if (instance == null)
            instance = new Book55FinishGame();
        return instance;

    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
