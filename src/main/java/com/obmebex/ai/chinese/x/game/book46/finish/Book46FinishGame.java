/*
 * Exposes one lazily created game instance whose name is the asset table's TYPE.
 */
package com.obmebex.ai.chinese.x.game.book46.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book46FinishGame extends BaseFinishGame<Book46FinishWorld, Book46FinishAsset>{

    private static Book46FinishGame instance;

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static Book46FinishGame getInstance() {
        if (instance == null) {
            instance = new Book46FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
