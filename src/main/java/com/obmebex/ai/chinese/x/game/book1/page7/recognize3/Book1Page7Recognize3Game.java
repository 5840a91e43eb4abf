/*
 * Lazily created single instance of the cashier popup game, binding its world and asset types and
 * reporting AssetInfo.TYPE as its name, so it matches the declared asset type.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize3;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

/**
 * 收银机数字识别弹窗游戏。
 */
public class Book1Page7Recognize3Game extends BasePopupGame<Book1Page7Recognize3World, Book1Page7Recognize3Asset> {

	private static Book1Page7Recognize3Game instance;

	public static Book1Page7Recognize3Game getInstance() {
		if(instance == null)
			instance = new Book1Page7Recognize3Game();
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
}
