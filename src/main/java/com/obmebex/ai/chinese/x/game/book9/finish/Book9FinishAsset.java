/*
 * Asset holder for the book9 finish game that only passes the game to BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book9.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * Book9 Finish
 * 
 */
public class Book9FinishAsset extends BaseFinishAsset {

	public Book9FinishAsset(JadeGame<?, ?> game) {
		super(game);
	}

}
