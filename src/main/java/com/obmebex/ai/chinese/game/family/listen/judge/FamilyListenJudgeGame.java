package com.obmebex.ai.chinese.game.family.listen.judge;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseGame;

public class FamilyListenJudgeGame extends FamilyGameBaseGame<FamilyListenJudgeWorld, FamilyListenJudgeAsset> {
    private static FamilyListenJudgeGame instance;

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
