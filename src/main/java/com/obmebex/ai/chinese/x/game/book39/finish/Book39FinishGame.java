/*
 * Creates one shared Book39FinishGame on the first getInstance call and returns that same object
 * afterwards. getName reports AssetInfo.TYPE, which links the game to its asset table.
 */
package com.obmebex.ai.chinese.x.game.book39.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

/**
 * 书39结束页
 */
public class Book39FinishGame extends BaseFinishGame<Book39FinishWorld, Book39FinishAsset> {

    private static Book39FinishGame instance;

    public static Book39FinishGame getInstance() {
        if (instance == null) {
            instance = new Book39FinishGame();
        }

        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
