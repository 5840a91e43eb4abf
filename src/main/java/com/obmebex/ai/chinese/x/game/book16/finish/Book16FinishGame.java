/*
 * Singleton game for the book 16 finish scene, built on BaseFinishGame with this package's world
 * and asset types.
 */
package com.obmebex.ai.chinese.x.game.book16.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book16FinishGame extends BaseFinishGame<Book16FinishWorld, Book16FinishAsset> {

    private static Book16FinishGame instance;

    public static Book16FinishGame getInstance() {
        // Created on the first call; later calls return that same object.
        if(instance == null){
            instance = new Book16FinishGame();
        }

        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
