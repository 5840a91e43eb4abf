/*
 * Asset holder for the teach popup; it passes the game to the base popup asset.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.teach;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page6TeachAsset extends BasePopupAsset {

	public Book1Page6TeachAsset(JadeGame<?, ?> game) {
		super(game);
	}

}
