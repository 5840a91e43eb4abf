/*
 * Asset holder for the write popup that only passes the game on to BasePopupAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.write;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page3WriteAsset extends BasePopupAsset {

	public Book1Page3WriteAsset(JadeGame<?, ?> game) {
		super(game);
	}
}
