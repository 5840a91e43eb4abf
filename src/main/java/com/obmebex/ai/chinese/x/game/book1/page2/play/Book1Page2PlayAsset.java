/*
 * Asset holder for the page-two play popup; the constructor only passes the game to
 * BasePopupAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.play;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page2PlayAsset extends BasePopupAsset {

	public Book1Page2PlayAsset(JadeGame<?, ?> game) {
		super(game);
	}
}
