/*
 * Game entry for the write popup, reached through a lazily created shared instance and named by
 * the asset type string.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.write;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page3WriteGame extends BasePopupGame<Book1Page3WriteWorld, Book1Page3WriteAsset> {

	private static Book1Page3WriteGame instance;

	/**
	 * The first call creates the instance, and later calls return that same object.
	 */
	public static Book1Page3WriteGame getInstance() {
		if (instance == null) {
			instance = new Book1Page3WriteGame();
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
}
