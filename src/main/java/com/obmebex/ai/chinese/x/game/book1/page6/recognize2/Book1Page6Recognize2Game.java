/*
 * Popup game entry that hands out one shared instance, created on the first getInstance() call and
 * reused after that, and reports AssetInfo.TYPE as its name.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.recognize2;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page6Recognize2Game extends BasePopupGame<Book1Page6Recognize2World, Book1Page6Recognize2Asset> {

    private static Book1Page6Recognize2Game instance;

    public static Book1Page6Recognize2Game getInstance() {
        if (instance == null) {
            instance = new Book1Page6Recognize2Game();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
