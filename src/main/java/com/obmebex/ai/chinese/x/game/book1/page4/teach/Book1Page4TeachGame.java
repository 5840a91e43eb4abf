/*
 * Lazily creates one teach popup game, and getInstance returns it on every later call.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.teach;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page4TeachGame extends BasePopupGame<Book1Page4TeachWorld, Book1Page4TeachAsset> {
    private static Book1Page4TeachGame instance;

    public static Book1Page4TeachGame getInstance() {
        if (instance == null) {
            instance = new Book1Page4TeachGame();
        }

        return instance;
    }

    /**
     * Returns the teach AssetInfo.TYPE, linking this game to its asset key.
     */
    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
