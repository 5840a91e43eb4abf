/*
 * Lazily creates the single teach popup game, which the page-one scene world adds second among its
 * page stages; its name is this package's AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.teach;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page1TeachGame extends BasePopupGame<Book1Page1TeachWorld, Book1Page1TeachAsset> {

	private static Book1Page1TeachGame instance;

	public static Book1Page1TeachGame getInstance() {
		if (instance == null) {
			instance = new Book1Page1TeachGame();
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
}
