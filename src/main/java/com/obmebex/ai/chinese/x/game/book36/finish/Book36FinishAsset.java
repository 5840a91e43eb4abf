/*
 * Adds nothing to BaseFinishAsset; the constructor only hands the game to the base class.
 */
package com.obmebex.ai.chinese.x.game.book36.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book36FinishAsset extends BaseFinishAsset {
    public Book36FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
