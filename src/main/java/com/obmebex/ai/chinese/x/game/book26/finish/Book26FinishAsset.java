/*
 * Ties the book26 finish game to BaseFinishAsset, passing the game straight to the base
 * constructor and adding nothing else.
 */
package com.obmebex.ai.chinese.x.game.book26.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book26FinishAsset extends BaseFinishAsset {

    public Book26FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
