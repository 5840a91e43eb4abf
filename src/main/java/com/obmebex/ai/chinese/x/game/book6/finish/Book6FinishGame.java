/*
 * Lazily created singleton that binds Book6FinishWorld and Book6FinishAsset to BaseFinishGame and
 * reports AssetInfo.TYPE as its name.
 */
package com.obmebex.ai.chinese.x.game.book6.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

/**
 * 结束游戏初始入口，整个app生命周期内只创建一次
 *
 */
public class Book6FinishGame extends BaseFinishGame<Book6FinishWorld, Book6FinishAsset> {

    /** 游戏单例 */
    private static Book6FinishGame instance;

    /** 获取游戏单例 **/
    public static Book6FinishGame getInstance() {
        // The first call creates the instance, and later calls return that same one.
        if (instance == null) {
            instance = new Book6FinishGame();
        }
        return instance;
    }

    /**
     * 返回资源类型
     */
    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
