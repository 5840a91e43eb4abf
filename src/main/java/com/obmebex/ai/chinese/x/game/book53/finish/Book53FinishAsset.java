/*
 * Asset holder for this scene; it adds nothing and only hands the game to the base finish asset.
 */
package com.obmebex.ai.chinese.x.game.book53.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book53FinishAsset extends BaseFinishAsset {

    public Book53FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
