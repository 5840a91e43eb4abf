/*
 * Adds nothing to BaseFinishAsset; the constructor only passes the game to the superclass.
 */
package com.obmebex.ai.chinese.x.game.book18.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book18FinishAsset extends BaseFinishAsset {

	public Book18FinishAsset(JadeGame<?, ?> game) {
		super(game);
	}
}
