/*
 * Ties the world and asset types together for this popup game and names it with AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize3;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page2Recognize3Game extends BasePopupGame<Book1Page2Recognize3World, Book1Page2Recognize3Asset> {

    private static Book1Page2Recognize3Game instance;

    /**
     * Creates the game on the first call and returns that same object on every later call.
     */
    public static Book1Page2Recognize3Game getInstance() {
        if (instance == null) {
            instance = new Book1Page2Recognize3Game();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
