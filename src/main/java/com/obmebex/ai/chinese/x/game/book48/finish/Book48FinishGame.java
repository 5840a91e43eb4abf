/*
 * Holds the single book48 finish game and reports AssetInfo.TYPE as its name.
 */
package com.obmebex.ai.chinese.x.game.book48.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book48FinishGame extends BaseFinishGame<Book48FinishWorld, Book48FinishAsset> {

    // 单例模式
    private static Book48FinishGame instance;

    /**
     * 单例模式访问点
     */
    public static Book48FinishGame getInstance() {
        // The first call builds the instance; every later call returns that same object.
        if (instance == null) {
            instance = new Book48FinishGame();
        }
        return instance;
    }

    // 返回游戏类型
    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
