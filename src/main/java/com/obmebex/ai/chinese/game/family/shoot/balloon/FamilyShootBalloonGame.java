package com.obmebex.ai.chinese.game.family.shoot.balloon;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseGame;

/**
 * 专注力 发射对应气泡
 * */
public class FamilyShootBalloonGame extends FamilyGameBaseGame<FamilyShootBalloonWorld, FamilyShootBalloonAsset> {

    private static FamilyShootBalloonGame instance;

    /** The game the loader creates by config is the one its pieces reach through getInstance(). */
    public FamilyShootBalloonGame() {
        instance = this;
    }

    public static FamilyShootBalloonGame getInstance() {
        if (instance == null) {
            instance = new FamilyShootBalloonGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
