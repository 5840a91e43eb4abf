/*
 * Asset holder for the book41 finish game; it adds nothing to BaseFinishAsset and only passes the
 * game through.
 */
package com.obmebex.ai.chinese.x.game.book41.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book41FinishAsset extends BaseFinishAsset {

	public Book41FinishAsset(JadeGame<?, ?> game) {
		super(game);
	}

}
