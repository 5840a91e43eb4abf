/*
 * Game entry for the writing popup, tied to its world and asset types and named by AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.write;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page4WriteGame extends BasePopupGame<Book1Page4WriteWorld, Book1Page4WriteAsset> {

    private static Book1Page4WriteGame instance;

    /**
     * Creates the game on the first call and returns that same instance afterward.
     */
    public static Book1Page4WriteGame getInstance() {
        if (instance == null) {
            instance = new Book1Page4WriteGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
