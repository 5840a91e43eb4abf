/*
 * Entry point for the book37 finish game, created lazily as a single instance and named by
 * AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book37.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

/**
 * 游戏入口
 */
public class Book37FinishGame extends BaseFinishGame<Book37FinishWorld, Book37FinishAsset> {

    private static Book37FinishGame instance;

    /**
     * 获取单例
     */
    public static Book37FinishGame getInstance() {
        // The first call creates the instance, and later calls return that same object.
        if (instance == null) {
            instance = new Book37FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        // Gives the game the name book37.finish.
        return AssetInfo.TYPE;
    }

}
