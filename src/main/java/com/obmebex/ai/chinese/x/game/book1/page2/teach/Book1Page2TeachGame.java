/*
 * Lazily created single teach popup game, named by the teach AssetInfo type string and pairing the
 * teach world with its asset.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.teach;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page2TeachGame extends BasePopupGame<Book1Page2TeachWorld, Book1Page2TeachAsset> {

    private static Book1Page2TeachGame instance;

    public static Book1Page2TeachGame getInstance() {
        // The first call creates the instance and later calls return that same object.
        if (instance == null) {
            instance = new Book1Page2TeachGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
