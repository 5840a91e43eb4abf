/*
 * Singleton game for the book60 finish scene, named by AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book60.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

/**
 * 游戏终章模板 <br/>
 */
public class Book60FinishGame extends BaseFinishGame<Book60FinishWorld, Book60FinishAsset> {

    private static Book60FinishGame instance;

    /**
     * 获取单例
     */
    public static Book60FinishGame getInstance() {
        // The instance is built on the first call and reused by every later call.
        if (instance == null) {
            instance = new Book60FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
