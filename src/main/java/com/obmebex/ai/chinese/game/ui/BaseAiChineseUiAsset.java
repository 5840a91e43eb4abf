package com.obmebex.ai.chinese.game.ui;

import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.rad.RadAsset;

/**
 * Assets of the UI screens; read from local files like every aichinese asset.
 */
public class BaseAiChineseUiAsset extends RadAsset {

    public BaseAiChineseUiAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
