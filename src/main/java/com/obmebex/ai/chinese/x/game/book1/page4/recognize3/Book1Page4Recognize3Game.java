/*
 * Entry point for the popup: one lazily created instance, named by AssetInfo.TYPE, binds the world
 * and asset types to BasePopupGame.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize3;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page4Recognize3Game extends BasePopupGame<Book1Page4Recognize3World, Book1Page4Recognize3Asset> {

    private static Book1Page4Recognize3Game instance;

    public static Book1Page4Recognize3Game getInstance() {
        // Created on the first call and returned again on every later call.
        if(instance == null) {
            instance = new Book1Page4Recognize3Game();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
