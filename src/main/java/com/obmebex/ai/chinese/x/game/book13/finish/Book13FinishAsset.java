/*
 * Adds nothing to BaseFinishAsset; the constructor only passes the game to the base class.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book13FinishAsset extends BaseFinishAsset {

	public Book13FinishAsset(JadeGame<?, ?> game) {
		super(game);
	}

}
