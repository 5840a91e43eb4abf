/*
 * Entry point for the book50 finish game, bound to its world and asset types. getInstance creates
 * one shared instance on first call, and getName reports AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book50.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

/**
 * 入口
 */
public class Book50FinishGame extends BaseFinishGame<Book50FinishWorld, Book50FinishAsset> {
    /** 单例 */
    private static Book50FinishGame instance;

    public static Book50FinishGame getInstance() {
        if (instance == null) {
            instance = new Book50FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
