/*
 * Lazily created single game instance for the write popup. It is typed with the popup's world and
 * asset classes and is named by AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.write;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page7WriteGame extends BasePopupGame<Book1Page7WriteWorld, Book1Page7WriteAsset> {

    static private Book1Page7WriteGame instance;

    /**
     * Creates the instance on the first call and hands back that same object on every later call.
     */
    public static Book1Page7WriteGame getInstance() {
        if (instance == null) {
            instance = new Book1Page7WriteGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
