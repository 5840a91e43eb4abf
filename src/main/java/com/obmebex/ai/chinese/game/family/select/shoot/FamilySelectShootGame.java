package com.obmebex.ai.chinese.game.family.select.shoot;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseGame;

public class FamilySelectShootGame extends FamilyGameBaseGame<FamilySelectShootWorld, FamilySelectShootAsset> {

    private static FamilySelectShootGame instance;

    /** The game the loader creates by config is the one its pieces reach through getInstance(). */
    public FamilySelectShootGame() {
        instance = this;
    }

    /**
     * Creates the single instance on first call; containers reach the shared world through it.
     */
    public static FamilySelectShootGame getInstance() {
        if (instance == null) {
            instance = new FamilySelectShootGame();
        }
        return instance;
    }

    @Override
    public String getGameType() {
        return AssetInfo.TYPE;
    }
}
