/*
 * Holds one shared content game, created on the first getInstance call. Its game type,
 * AssetInfo.TYPE, is the package segment createQuestion puts in the question class name.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.ai.chinese.context.game.BaseAiChineseGameGame;

public class AiChineseContentGame extends BaseAiChineseGameGame<AiChineseContentWorld, AiChineseContentAsset> {
    private static AiChineseContentGame instance;

    public static AiChineseContentGame getInstance() {
        if (instance == null) {
            instance = new AiChineseContentGame();
        }
        return instance;
    }

    @Override
    public String getGameType() {
        return AssetInfo.TYPE;
    }

}
