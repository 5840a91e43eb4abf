/*
 * Asset holder for the teach popup; it just passes the game to BasePopupAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.teach;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page1TeachAsset extends BasePopupAsset {

	public Book1Page1TeachAsset(JadeGame<?, ?> game) {
		super(game);
	}
}
