/*
 * Book29 finish game kept as one lazily created instance, typed to its world and asset classes and
 * named by AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book29.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book29FinishGame extends BaseFinishGame<Book29FinishWorld, Book29FinishAsset>{


    private static Book29FinishGame instance;

    public static Book29FinishGame getInstance() {
        if (instance == null) {
            instance = new Book29FinishGame();
        }

        return instance;
    }


    @Override
    public String getName(){
        return AssetInfo.TYPE;
    }

}
