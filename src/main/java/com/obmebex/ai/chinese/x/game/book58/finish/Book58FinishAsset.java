/*
 * Passes the game to BaseFinishAsset unchanged and adds no asset handling of its own.
 */
package com.obmebex.ai.chinese.x.game.book58.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book58FinishAsset extends BaseFinishAsset {

	public Book58FinishAsset(JadeGame<?, ?> game) {
		super(game);
	}
	
}
