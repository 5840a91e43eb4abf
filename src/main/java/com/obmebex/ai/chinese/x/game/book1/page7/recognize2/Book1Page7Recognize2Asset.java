/*
 * Passes the game to the base popup asset and adds nothing of its own.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize2;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page7Recognize2Asset extends BasePopupAsset {

	public Book1Page7Recognize2Asset(JadeGame<?, ?> game) {
		super(game);
	}

}
