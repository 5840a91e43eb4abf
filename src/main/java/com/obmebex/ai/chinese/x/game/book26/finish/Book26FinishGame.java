/*
 * Supplies one shared book26 finish game, built on BaseFinishGame with the book26 world and asset
 * types, whose name is AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book26.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book26FinishGame extends BaseFinishGame<Book26FinishWorld, Book26FinishAsset> {

    private static Book26FinishGame instance;

    /**
     * Builds the instance on first call and hands back that same one afterwards.
     */
    public static Book26FinishGame getInstance() {
        if (instance == null) {
            instance = new Book26FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
