package com.obmebex.ai.chinese.game.family.find.same;

import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseGame;

/**
 * 游戏主类
 */
public class FamilyFindSameGame extends FamilyGameBaseGame<FamilyFindSameWorld, FamilyFindSameAsset> {

    private static FamilyFindSameGame instance = null;

    /** The game the loader creates by config is the one its pieces reach through getInstance(). */
    public FamilyFindSameGame() {
        instance = this;
    }

    /**
     * 创建单例模式
     */
    public static FamilyFindSameGame getInstance() {
        if (instance == null) {
            instance = new FamilyFindSameGame();
        }
        return instance;
    }

    /**
     * 注意类型为 AssetInfo.TYPE
     */
    @Override
    public String getAssetType() {
        return AssetInfo.TYPE;
    }
}
