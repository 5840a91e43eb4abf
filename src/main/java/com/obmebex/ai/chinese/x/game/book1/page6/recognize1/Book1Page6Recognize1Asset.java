/*
 * Holds this page's assets by handing the game to BasePopupAsset. The world reads its sounds and
 * skeletons through it.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.recognize1;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * Game asset.
 */
public class Book1Page6Recognize1Asset extends BasePopupAsset {

	public Book1Page6Recognize1Asset(JadeGame<?, ?> game) {
		super(game);
	}
}
