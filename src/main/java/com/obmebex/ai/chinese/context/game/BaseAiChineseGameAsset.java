/*
 * Pane asset base for the games here; it only passes the game to BasePaneAsset and returns an
 * empty extension array, so it adds no pane extensions.
 */
package com.obmebex.ai.chinese.context.game;

import com.obmebex.ai.chinese.gdx.context.pane.BasePaneAsset;
import com.obmebex.gdx.jade.JadeGame;

import ext.lib.app.core.game.pane.extension.PaneExtension;

public class BaseAiChineseGameAsset extends BasePaneAsset {

    public BaseAiChineseGameAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    protected PaneExtension[] getExtensions() {
        return new PaneExtension[]{};
    }
}
