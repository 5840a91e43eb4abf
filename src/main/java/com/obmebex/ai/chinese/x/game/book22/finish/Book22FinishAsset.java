/*
 * Adds nothing to BaseFinishAsset; the constructor only hands the game to it.
 */
package com.obmebex.ai.chinese.x.game.book22.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book22FinishAsset extends BaseFinishAsset {
	
	public Book22FinishAsset(JadeGame<?, ?> game) {
		super(game);
	}
}
