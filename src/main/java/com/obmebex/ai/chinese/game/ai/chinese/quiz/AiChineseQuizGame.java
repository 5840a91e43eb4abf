/*
 * Lazily created single quiz game that binds the quiz world and asset types and reports
 * AssetInfo.TYPE as its category.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz;

import com.obmebex.ai.chinese.context.game.BaseAiChineseGameGame;

public class AiChineseQuizGame extends BaseAiChineseGameGame<AiChineseQuizWorld, AiChineseQuizAsset> {
    private static AiChineseQuizGame instance;

    /**
     * The first call creates the instance; later calls return it.
     */
    public static AiChineseQuizGame getInstance(){
        if(instance==null){
            instance = new AiChineseQuizGame();
        }
        return instance;
    }

    /**
     * @return 游戏分类标签
     */
    @Override
    public String getGameType() {
        return AssetInfo.TYPE;
    }
}
