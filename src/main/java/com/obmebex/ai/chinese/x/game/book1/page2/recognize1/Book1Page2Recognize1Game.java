/*
 * Holds one shared game instance, created on the first getInstance call and reused after that, and
 * names it with AssetInfo.TYPE so it matches the recognize1 asset table.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize1;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page2Recognize1Game extends BasePopupGame<Book1Page2Recognize1World, Book1Page2Recognize1Asset> {

	private static Book1Page2Recognize1Game instance = null;

	public static Book1Page2Recognize1Game getInstance() {
		if (null == instance) {
			instance = new Book1Page2Recognize1Game();
		}

		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
}
