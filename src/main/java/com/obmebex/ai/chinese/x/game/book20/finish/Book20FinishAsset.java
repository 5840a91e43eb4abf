/*
 * Asset holder for the book20 finish game that adds nothing beyond BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book20.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book20FinishAsset extends BaseFinishAsset {

	public Book20FinishAsset(JadeGame<?, ?> game) {
		super(game);
	}

}
