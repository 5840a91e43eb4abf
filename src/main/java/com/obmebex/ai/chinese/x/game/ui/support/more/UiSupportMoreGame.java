/*
 * Lazily created single game instance for this screen; it binds the world and asset types and
 * reports AssetInfo.TYPE as its asset type.
 */
package com.obmebex.ai.chinese.x.game.ui.support.more;

import com.obmebex.ai.chinese.x.game.base.BaseGame;

public class UiSupportMoreGame extends BaseGame<UiSupportMoreWorld, UiSupportMoreAsset> {

	private static UiSupportMoreGame instance;

	public static UiSupportMoreGame getInstance(){
		if(instance == null){
			instance = new UiSupportMoreGame();
		}

		return instance;
	}
	@Override
	public String getAssetType() {
		return AssetInfo.TYPE;
	}
}
