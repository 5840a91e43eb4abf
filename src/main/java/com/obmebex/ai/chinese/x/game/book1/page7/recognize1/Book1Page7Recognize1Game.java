/*
 * Game entry for this popup, shared through one lazily created instance; its name is the asset
 * type key, which ties it to the matching asset declarations.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize1;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page7Recognize1Game extends BasePopupGame<Book1Page7Recognize1World, Book1Page7Recognize1Asset> {

    private static Book1Page7Recognize1Game instance;

    public static Book1Page7Recognize1Game getInstance() {
        if (instance == null) {
            instance = new Book1Page7Recognize1Game();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
