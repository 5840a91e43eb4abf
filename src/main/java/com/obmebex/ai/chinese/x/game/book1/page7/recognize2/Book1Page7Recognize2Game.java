/*
 * Keeps one lazily created game instance and names it with AssetInfo.TYPE, which ties the game to
 * this page's asset table.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize2;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page7Recognize2Game extends BasePopupGame<Book1Page7Recognize2World, Book1Page7Recognize2Asset> {

    private static Book1Page7Recognize2Game instance;

    public static Book1Page7Recognize2Game getInstance() {
        // The instance is created on the first call and reused on every later call.
        if (instance == null) {
            instance = new Book1Page7Recognize2Game();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
