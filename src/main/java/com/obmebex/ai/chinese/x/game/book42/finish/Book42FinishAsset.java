/*
 * Asset class for the book42 finish game; it adds nothing and passes the game straight to
 * BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book42.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book42FinishAsset extends BaseFinishAsset {

	public Book42FinishAsset(JadeGame<?, ?> game) {
		super(game);
	}
}
