package com.obmebex.ai.chinese.game.test.home;

import com.obmebex.ai.chinese.gdx.context.base.BaseAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * The test home's images (scene, circle) are listed in its AssetInfo table.
 */
public class TestHomeAsset extends BaseAsset {

    public TestHomeAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
