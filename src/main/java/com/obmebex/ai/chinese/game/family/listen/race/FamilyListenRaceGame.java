package com.obmebex.ai.chinese.game.family.listen.race;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseGame;

public class FamilyListenRaceGame extends FamilyGameBaseGame<FamilyListenRaceWorld, FamilyListenRaceAsset> {

    private static FamilyListenRaceGame instance;

    /** The game the loader creates by config is the one its pieces reach through getInstance(). */
    public FamilyListenRaceGame() {
        instance = this;
    }

    public static FamilyListenRaceGame getInstance() {
        if (instance == null) {
            instance = new FamilyListenRaceGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
