/*
 * Provides a single, lazily created game entry for the popup, named with AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize2;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

/**
* - 游戏入口 - 
*/
public class Book1Page4Recognize2Game extends BasePopupGame<Book1Page4Recognize2World, Book1Page4Recognize2Asset> {

    private static Book1Page4Recognize2Game instance = null;

    /**
     * Builds the instance on the first call only; every later call returns that same object.
     */
    public static Book1Page4Recognize2Game getInstance() {
        if (instance == null) {
            instance = new Book1Page4Recognize2Game();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
