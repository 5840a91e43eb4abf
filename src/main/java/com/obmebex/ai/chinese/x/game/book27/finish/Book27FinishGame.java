/*
 * Holds the single book 27 finish game and reports its name from AssetInfo.TYPE, with its world
 * and asset types fixed by the generics.
 */
package com.obmebex.ai.chinese.x.game.book27.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book27FinishGame extends BaseFinishGame<Book27FinishWorld, Book27FinishAsset> {

    private static Book27FinishGame instance;

    /**
     * 获取全局唯一 Game 实例
     */
    public static Book27FinishGame getInstance() {
        // Created on the first call and returned unchanged on every later call.
        if (instance == null) {
            instance = new Book27FinishGame();
        }
        return instance;
    }

    /**
     * Gives "book27.finish" unless AssetInfo.TYPE has been reassigned, since the field is read
     * afresh here.
     */
    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
