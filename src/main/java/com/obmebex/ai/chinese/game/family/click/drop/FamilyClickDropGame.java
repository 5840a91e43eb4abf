package com.obmebex.ai.chinese.game.family.click.drop;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseAsset;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseGame;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseWorld;

/**
 * 点击掉落: a family game type the base world's auto-test knows. Its world and scene are not in
 * this tree, and the family game table names no book for it.
 */
public class FamilyClickDropGame extends FamilyGameBaseGame<FamilyGameBaseWorld, FamilyGameBaseAsset> {

    private static FamilyClickDropGame instance;

    public static FamilyClickDropGame getInstance() {
        if (instance == null) {
            instance = new FamilyClickDropGame();
        }
        return instance;
    }

    @Override
    public String getAssetType() {
        return "family.click.drop";
    }
}
