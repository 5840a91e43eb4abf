/*
 * Entry point of the writing popup module: a lazily created single instance whose name is
 * AssetInfo.TYPE, tying it to that asset table.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.write;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

/**
 * 游戏模块入口
 *
 */
public class Book1Page2WriteGame extends BasePopupGame<Book1Page2WriteWorld, Book1Page2WriteAsset> {

    private static Book1Page2WriteGame instance;

    public static Book1Page2WriteGame getInstance() {
        if (instance == null) {
            instance = new Book1Page2WriteGame();
        }
        return instance;
    }

    @Override
	public String getName() {
		return AssetInfo.TYPE;
	}

}
