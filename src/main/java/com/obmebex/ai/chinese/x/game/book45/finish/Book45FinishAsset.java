/*
 * Asset holder for the book45 finish game, which only passes the game to BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book45.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book45FinishAsset extends BaseFinishAsset {

	public Book45FinishAsset(JadeGame<?, ?> game) {
		super(game);
	}

}
