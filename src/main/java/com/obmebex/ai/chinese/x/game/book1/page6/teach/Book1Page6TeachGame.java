/*
 * Lazily creates one shared teach popup game on the first getInstance call; its name is the teach
 * asset list's TYPE, which links it to those assets.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.teach;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page6TeachGame extends BasePopupGame<Book1Page6TeachWorld, Book1Page6TeachAsset> {

	private static Book1Page6TeachGame instance;

	public static Book1Page6TeachGame getInstance() {
		if (instance == null) {
			instance = new Book1Page6TeachGame();
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}

}
