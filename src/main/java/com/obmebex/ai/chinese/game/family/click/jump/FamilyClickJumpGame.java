package com.obmebex.ai.chinese.game.family.click.jump;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseGame;

/**
 * 点击跳跃: each side taps the button of the word on the next block to jump along its path.
 */
public class FamilyClickJumpGame extends FamilyGameBaseGame<FamilyClickJumpWorld, FamilyClickJumpAsset> {

    private static FamilyClickJumpGame instance;

    /** The game the loader creates by config is the one its pieces reach through getInstance(). */
    public FamilyClickJumpGame() {
        instance = this;
    }

    public static FamilyClickJumpGame getInstance() {
        if (instance == null) {
            instance = new FamilyClickJumpGame();
        }
        return instance;
    }

    @Override
    public String getAssetType() {
        return AssetInfo.TYPE;
    }
}
