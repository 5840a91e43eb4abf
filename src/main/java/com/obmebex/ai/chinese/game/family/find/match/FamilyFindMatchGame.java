package com.obmebex.ai.chinese.game.family.find.match;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseGame;

public class FamilyFindMatchGame extends FamilyGameBaseGame<FamilyFindMatchWorld, FamilyFindMatchAsset> {

	private static FamilyFindMatchGame instance = null;

	/** The game the loader creates by config is the one its pieces reach through getInstance(). */
	public FamilyFindMatchGame() {
	    instance = this;
	}

	public static FamilyFindMatchGame getInstance() {
		if (instance == null) {
			instance = new FamilyFindMatchGame();
		}
		return instance;
	}

	@Override
	public String getAssetType() {
		return AssetInfo.TYPE;
	}

}
