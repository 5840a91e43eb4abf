/*
 * Popup asset holder for this game; it adds nothing to BasePopupAsset and only passes the game
 * through.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize2;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page2Recognize2Asset extends BasePopupAsset {

	public Book1Page2Recognize2Asset(JadeGame<?, ?> game) {
		super(game);
	}

}
