/*
 * Single game object for the teach popup, named by the teach AssetInfo type key and built on the
 * first getInstance call; the scene world registers it right after the opening.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.teach;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page3TeachGame extends BasePopupGame<Book1Page3TeachWorld, Book1Page3TeachAsset> {

    private static Book1Page3TeachGame instance;

    public static Book1Page3TeachGame getInstance() {
        if (instance == null) {
            instance = new Book1Page3TeachGame();
        }

        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
