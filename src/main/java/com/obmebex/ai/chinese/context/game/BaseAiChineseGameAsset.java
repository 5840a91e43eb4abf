package com.obmebex.ai.chinese.context.game;

import com.obmebex.ai.chinese.gdx.context.pane.BasePaneAsset;
import com.obmebex.gdx.jade.JadeGame;

import ext.kit.app.main.view.pane.asset.AssetExtension;

/**
 * Base asset for the Chinese games. It adds no asset extensions of its own.
 */
public class BaseAiChineseGameAsset extends BasePaneAsset {

    public BaseAiChineseGameAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    protected AssetExtension[] getExtensions() {
        // Returns an empty array, so a subclass gets extensions only by overriding this.
        return new AssetExtension[]{};
    }
}
