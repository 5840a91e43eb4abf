/*
 * Lazily creates a single game instance and names it with AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.recognize1;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page1Recognize1Game extends BasePopupGame<Book1Page1Recognize1World, Book1Page1Recognize1Asset> {

    private static Book1Page1Recognize1Game instance;

    public static Book1Page1Recognize1Game getInstance() {
        // The first call creates the instance and later calls return that same object.
        if (instance == null) {
            instance = new Book1Page1Recognize1Game();
        }
        return instance;
    }

    @Override
    public String getName() {
        // The name comes from the asset table, so both use the same key.
        return AssetInfo.TYPE;
    }
}
