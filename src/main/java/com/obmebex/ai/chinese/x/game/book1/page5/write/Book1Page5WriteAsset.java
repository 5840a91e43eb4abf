/*
 * Asset holder for this popup; it only passes the game to BasePopupAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.write;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page5WriteAsset extends BasePopupAsset {

	public Book1Page5WriteAsset(JadeGame<?, ?> game) {
		super(game);
	}

}
