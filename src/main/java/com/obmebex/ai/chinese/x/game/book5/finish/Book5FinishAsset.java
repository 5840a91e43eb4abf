/*
 * Asset holder for the book5 finish game that only passes the game to BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book5.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book5FinishAsset extends BaseFinishAsset {

    public Book5FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
