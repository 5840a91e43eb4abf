/*
 * Asset holder for this finish game that adds nothing and only passes the game to BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book55.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book55FinishAsset extends BaseFinishAsset
{

	public Book55FinishAsset(JadeGame<?, ?> game)
	{
		super(game);
	}

}
