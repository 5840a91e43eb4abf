/*
 * Lazily creates the single page-two play popup game, named by this package's AssetInfo.TYPE,
 * book1.page2.play.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.play;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page2PlayGame extends BasePopupGame<Book1Page2PlayWorld, Book1Page2PlayAsset> {

	private static Book1Page2PlayGame instance;

	public static Book1Page2PlayGame getInstance() {
		if (instance == null) {
			instance = new Book1Page2PlayGame();
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
}
