/*
 * Gives the book11 finish game a single lazily created instance, typed over Book11FinishWorld and
 * Book11FinishAsset and named by AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book11.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book11FinishGame extends BaseFinishGame<Book11FinishWorld,Book11FinishAsset> {

    private static Book11FinishGame instance;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static Book11FinishGame getInstance(){
        if (instance == null) {
            instance = new Book11FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
