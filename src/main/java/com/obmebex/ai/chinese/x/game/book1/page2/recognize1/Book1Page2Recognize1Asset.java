/*
 * A popup asset that adds nothing of its own and hands the game to BasePopupAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize1;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page2Recognize1Asset extends BasePopupAsset {

	public Book1Page2Recognize1Asset(JadeGame<?, ?> game) {
		super(game);
	}
}
