/*
 * Book44 finish page as one lazily created instance, named by AssetInfo.TYPE and built on
 * BaseFinishGame with this package's world and asset types.
 */
package com.obmebex.ai.chinese.x.game.book44.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

/**
 * 游戏完成页
 */
public class Book44FinishGame extends BaseFinishGame<Book44FinishWorld, Book44FinishAsset> {

    private static Book44FinishGame instance;

    public static Book44FinishGame getInstance() {
        if (instance == null) {
            instance = new Book44FinishGame();
        }

        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
