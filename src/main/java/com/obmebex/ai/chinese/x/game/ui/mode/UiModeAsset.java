/*
 * Asset holder for the mode picker; it only passes the game on to BaseAsset.
 */
package com.obmebex.ai.chinese.x.game.ui.mode;

import com.obmebex.ai.chinese.x.game.base.BaseAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 资源对象类
 */

public class UiModeAsset extends BaseAsset {

	public UiModeAsset(JadeGame<?, ?> game) {
		super(game);
	}
}
