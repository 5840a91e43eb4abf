package com.obmebex.ai.chinese.game.test.ui.game;

import com.obmebex.ai.chinese.gdx.context.base.BaseAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * The test centre's images (scene, circle, back button) are listed in its AssetInfo table.
 */
public class TestUiGameAsset extends BaseAsset {

    public TestUiGameAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
