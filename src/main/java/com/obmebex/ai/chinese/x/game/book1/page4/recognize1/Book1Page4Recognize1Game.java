/*
 * Keeps a single lazily created game for this popup and names it by the key declared in AssetInfo.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize1;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page4Recognize1Game extends BasePopupGame<Book1Page4Recognize1World, Book1Page4Recognize1Asset> {

    private static Book1Page4Recognize1Game instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Book1Page4Recognize1Game getInstance() {
        if (instance == null) {
            instance = new Book1Page4Recognize1Game();
        }
        return instance;
    }

    @Override
    public String getName() {
        // Returning AssetInfo.TYPE links this game to the asset list registered under that key.
        return AssetInfo.TYPE;
    }

}
