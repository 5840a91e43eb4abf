package com.obmebex.ai.chinese.game.family.listen.judge;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseGame;

public class FamilyListenJudgeGame extends FamilyGameBaseGame<FamilyListenJudgeWorld, FamilyListenJudgeAsset> {
    private static FamilyListenJudgeGame instance;

    /** The game the loader creates by config is the one its pieces reach through getInstance(). */
    public FamilyListenJudgeGame() {
        instance = this;
    }

    public static FamilyListenJudgeGame getInstance() {
        if (instance == null) {
            instance = new FamilyListenJudgeGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
