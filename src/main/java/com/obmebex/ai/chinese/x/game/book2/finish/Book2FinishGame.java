/*
 * Entry object for the book 2 finish game: getInstance builds it on the first call and returns
 * that same object afterwards, and getName reports AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book2.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book2FinishGame extends BaseFinishGame<Book2FinishWorld, Book2FinishAsset> {

    private static Book2FinishGame instance;

    /**
     * 获取本类实例。
     */
    public static Book2FinishGame getInstance() {
        if (instance == null) {
            instance = new Book2FinishGame();
        }

        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
