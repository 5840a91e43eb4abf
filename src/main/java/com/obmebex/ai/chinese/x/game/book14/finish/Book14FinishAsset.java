/*
 * Adds nothing to BaseFinishAsset; it only passes the game to the parent constructor.
 */
package com.obmebex.ai.chinese.x.game.book14.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book14FinishAsset extends BaseFinishAsset {

	public Book14FinishAsset(JadeGame<?, ?> game) {
		super(game);
	}
}
