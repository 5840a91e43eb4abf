/*
 * Popup game for the card-recognize page; it ties the world and asset types together and reports
 * the asset table key as its name.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.recognize1;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page3Recognize1Game extends BasePopupGame<Book1Page3Recognize1World, Book1Page3Recognize1Asset> {

    /** 游戏自身 */
    private static Book1Page3Recognize1Game instance;

    /**
     * Creates the game on the first call and returns that same object on every later call.
     */
    public static Book1Page3Recognize1Game getInstance() {
        if (instance == null) {
            instance = new Book1Page3Recognize1Game();
        }
        return instance;
    }

    @Override
    public String getName () {
        return AssetInfo.TYPE;
    }

}
