/*
 * Asset holder for the book introduction; it only hands the game to BaseAsset.
 */
package com.obmebex.ai.chinese.x.game.book.introduction;

import com.obmebex.ai.chinese.x.game.base.BaseAsset;
import com.obmebex.gdx.jade.JadeGame;

public class BookIntroductionAsset extends BaseAsset {

	public BookIntroductionAsset(JadeGame<?, ?> game) {
		super(game);
	}
	
}
