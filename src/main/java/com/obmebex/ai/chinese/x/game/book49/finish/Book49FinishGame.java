/*
 * Entry point of the book49 finish game, built on BaseFinishGame with this package's world and
 * asset types.
 */
package com.obmebex.ai.chinese.x.game.book49.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book49FinishGame extends BaseFinishGame <Book49FinishWorld, Book49FinishAsset >{

    private static Book49FinishGame instance;

    /**
     * Lazily creates the single instance on first call, then returns the same object every time
     * after that.
     */
    public static Book49FinishGame getInstance() {
        if(instance==null){
            instance = new Book49FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
