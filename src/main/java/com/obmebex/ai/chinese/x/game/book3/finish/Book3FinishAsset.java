/*
 * Asset holder for the book3 finish game that adds nothing to BaseFinishAsset and only passes the
 * game on.
 */
package com.obmebex.ai.chinese.x.game.book3.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book3FinishAsset extends BaseFinishAsset {

	public Book3FinishAsset(JadeGame<?, ?> game) {
		super(game);
	}
}
