/*
 * Asset holder for book 27 that only passes the given game to BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book27.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book27FinishAsset extends BaseFinishAsset {

    public Book27FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
