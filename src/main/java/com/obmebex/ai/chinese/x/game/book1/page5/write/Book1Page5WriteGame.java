/*
 * Lazily creates one shared game object and names it with AssetInfo.TYPE; the generic parameters
 * bind the write world and asset types.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.write;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page5WriteGame extends BasePopupGame<Book1Page5WriteWorld, Book1Page5WriteAsset> {

	private static Book1Page5WriteGame instance;

	/**
	 * The instance is created on the first call and returned unchanged after that.
	 */
	public static Book1Page5WriteGame getInstance() {
		if (instance == null) {
			instance = new Book1Page5WriteGame();
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}

}
