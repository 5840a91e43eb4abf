/*
 * Holds one lazily created instance of the book15 finish game. The first getInstance call builds
 * it and later calls return that same object. getName reports AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book15.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book15FinishGame extends BaseFinishGame<Book15FinishWorld, Book15FinishAsset> {

    private static Book15FinishGame instance;

    /** 唯一获取类实例的静态方法 */
    public static Book15FinishGame getInstance() {
        if (instance == null) {
            instance = new Book15FinishGame();
        }
        return instance;
    }

    /** 返回游戏名 */
    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
