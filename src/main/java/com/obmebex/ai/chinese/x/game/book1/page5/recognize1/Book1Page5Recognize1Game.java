/*
 * Popup game for this page: getInstance builds the one instance lazily on its first call and
 * returns that same instance afterward, and getName reports AssetInfo.TYPE as the game's name.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.recognize1;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page5Recognize1Game extends BasePopupGame<Book1Page5Recognize1World, Book1Page5Recognize1Asset> {

    private static Book1Page5Recognize1Game instance;

    public static Book1Page5Recognize1Game getInstance() {
        if (instance == null) {
            instance = new Book1Page5Recognize1Game();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
