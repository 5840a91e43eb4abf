/*
 * Asset holder for the book32 finish game that only passes the game on to BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book32.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book32FinishAsset extends BaseFinishAsset {

    public Book32FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
