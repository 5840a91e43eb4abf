/*
 * Asset type for finish pages; it adds nothing to BaseAsset.
 */
package com.obmebex.ai.chinese.x.game.base.finish;

import com.obmebex.ai.chinese.x.game.base.BaseAsset;
import com.obmebex.gdx.jade.JadeGame;

public class BaseFinishAsset extends BaseAsset {

    public BaseFinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
