package com.obmebex.ai.chinese.game.family.listen.select;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseGame;

public class FamilyListenSelectGame extends FamilyGameBaseGame<FamilyListenSelectWorld, FamilyListenSelectAsset>
 {

    private static FamilyListenSelectGame instance;

    /** The game the loader creates by config is the one its pieces reach through getInstance(). */
    public FamilyListenSelectGame() {
        instance = this;
    }

    public static FamilyListenSelectGame getInstance() {
        if (instance == null) {
            instance = new FamilyListenSelectGame();
        }
        return instance;
    }
    @Override
    public String getType() {
        return AssetInfo.TYPE;
    }

}
