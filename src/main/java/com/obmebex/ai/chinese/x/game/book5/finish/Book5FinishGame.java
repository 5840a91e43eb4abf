/*
 * Lazily created singleton game that binds Book5FinishWorld and Book5FinishAsset and takes its
 * pack name from AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book5.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book5FinishGame extends BaseFinishGame<Book5FinishWorld, Book5FinishAsset> {

    private static Book5FinishGame instance;

    /**
     * The first call creates the instance, and later calls return that same one.
     */
    public static Book5FinishGame getInstance() {
        if (instance == null) {
            instance = new Book5FinishGame();
        }
        return instance;
    }

    /**
     * 从AssetInfo中获取资源包名
     */
    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
