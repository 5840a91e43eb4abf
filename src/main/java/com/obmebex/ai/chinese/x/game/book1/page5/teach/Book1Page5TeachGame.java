/*
 * Lazily created single teach popup game, named by the teach AssetInfo TYPE and listed among the
 * scene's sub-games.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.teach;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page5TeachGame extends BasePopupGame<Book1Page5TeachWorld, Book1Page5TeachAsset> {

    private static Book1Page5TeachGame instance;

    public static Book1Page5TeachGame getInstance() {
        if (instance == null) {
            instance = new Book1Page5TeachGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
