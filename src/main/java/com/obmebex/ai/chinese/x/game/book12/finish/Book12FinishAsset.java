/*
 * Adds nothing to BaseFinishAsset; the constructor just hands the game to the parent.
 */
package com.obmebex.ai.chinese.x.game.book12.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book12FinishAsset extends BaseFinishAsset {

	public Book12FinishAsset(JadeGame<?, ?> game) {
		super(game);
	}

}
