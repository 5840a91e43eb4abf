package com.obmebex.ai.chinese.game.ui;

import com.obmebex.lib.gdx.core.rad.RadGame;

/**
 * Base game of the UI screens under aichinese/ui/.
 */
public abstract class BaseAiChineseUiGame<W extends BaseAiChineseUiWorld, A extends BaseAiChineseUiAsset> extends RadGame<W, A> {

    @Override
    public String getPackageName() {
        return "aichinese";
    }
}
