/*
 * Asset class for the book11 finish game that only passes the game on to BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book11.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book11FinishAsset extends BaseFinishAsset {

    public Book11FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
