/*
 * Asset holder for the book30 finish game; it only passes the game up to BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book30.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book30FinishAsset extends BaseFinishAsset {

	public Book30FinishAsset(JadeGame<?, ?> game) {
		super(game);
	}

}
