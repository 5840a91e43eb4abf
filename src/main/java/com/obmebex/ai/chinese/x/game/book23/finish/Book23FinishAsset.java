/*
 * Adds nothing to BaseFinishAsset; its constructor only passes the game to the base class.
 */
package com.obmebex.ai.chinese.x.game.book23.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book23FinishAsset extends BaseFinishAsset {

    public Book23FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
