/*
 * Entry point for the popup game, served as one lazily created instance whose name is
 * AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.recognize1;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

/**
 * Game entry.
 */
public class Book1Page6Recognize1Game extends BasePopupGame<Book1Page6Recognize1World, Book1Page6Recognize1Asset> {

    private static Book1Page6Recognize1Game instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Book1Page6Recognize1Game getInstance() {
        if (instance == null) {
            instance = new Book1Page6Recognize1Game();
        }
        return instance;
    }

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}

}
