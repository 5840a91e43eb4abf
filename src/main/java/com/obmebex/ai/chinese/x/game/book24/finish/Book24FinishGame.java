/*
 * Singleton game for this finish activity, typed with its world and asset classes and created on
 * the first getInstance call. Its name comes from AssetInfo.TYPE, which ties it to the asset
 * table.
 */
package com.obmebex.ai.chinese.x.game.book24.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book24FinishGame extends BaseFinishGame<Book24FinishWorld, Book24FinishAsset> {

    private static Book24FinishGame instance;

    public static Book24FinishGame getInstance() {
        if (instance == null) {
            instance = new Book24FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
