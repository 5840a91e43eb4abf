/*
 * Single shared game for the mode picker; its asset type is the TYPE from the ui.mode asset table.
 */
package com.obmebex.ai.chinese.x.game.ui.mode;

import com.obmebex.ai.chinese.x.game.base.BaseGame;

/**
 * 游戏对象类
 */

public class UiModeGame extends BaseGame<UiModeWorld, UiModeAsset> {

	// 单例模式
	private static UiModeGame instance;

	public static UiModeGame getInstance() {
		// Created on the first call and reused after that.
		if (instance == null) {
			instance = new UiModeGame();
		}
		return instance;
	}

	@Override
	public String getAssetType() {
		return AssetInfo.TYPE;
	}

}
