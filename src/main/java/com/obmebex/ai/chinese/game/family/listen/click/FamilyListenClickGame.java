package com.obmebex.ai.chinese.game.family.listen.click;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseAsset;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseGame;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseWorld;

/**
 * 听音点击: a family game type the base world's auto-test knows. Its world and scene are not in
 * this tree, and the family game table names no book for it.
 */
public class FamilyListenClickGame extends FamilyGameBaseGame<FamilyGameBaseWorld, FamilyGameBaseAsset> {

    private static FamilyListenClickGame instance;

    public static FamilyListenClickGame getInstance() {
        if (instance == null) {
            instance = new FamilyListenClickGame();
        }
        return instance;
    }

    @Override
    public String getAssetType() {
        return "family.listen.click";
    }
}
