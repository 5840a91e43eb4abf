/*
 * Lazily created singleton game for the teaching popup. It binds the teach world and asset types
 * and is named by the teach AssetInfo type string.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.teach;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page7TeachGame extends BasePopupGame<Book1Page7TeachWorld, Book1Page7TeachAsset> {

    private static Book1Page7TeachGame instance;

    public static Book1Page7TeachGame getInstance() {
        if (instance == null) {
            instance = new Book1Page7TeachGame();
        }
        return instance;
    }
    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
