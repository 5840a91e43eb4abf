/*
 * Adds nothing to BaseFinishAsset; its constructor only hands the game to the base class.
 */
package com.obmebex.ai.chinese.x.game.book16.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book16FinishAsset extends BaseFinishAsset {

    public Book16FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
