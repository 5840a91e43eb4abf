/*
 * Popup game for this exercise; it is reached through a single shared instance and reports the
 * asset type key as its name.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.recognize2;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page1Recognize2Game extends BasePopupGame<Book1Page1Recognize2World, Book1Page1Recognize2Asset> {

    private static Book1Page1Recognize2Game instance;

    public static Book1Page1Recognize2Game getInstance() {
        // The instance is created on the first call and the same object is returned on every later
        // call.
        if (instance == null) {
            instance = new Book1Page1Recognize2Game();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
