/*
 * Finish game for book40 that binds Book40FinishWorld and Book40FinishAsset to BaseFinishGame. It
 * is reached through a lazily created shared instance and named by AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book40.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book40FinishGame extends BaseFinishGame<Book40FinishWorld, Book40FinishAsset> {
    
    private static Book40FinishGame instance;
    
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Book40FinishGame getInstance() {
        if (instance == null) {
            instance = new Book40FinishGame();
        }
        return instance;
    }
    
    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
