/*
 * Adds nothing to BaseFinishAsset: its one constructor only hands the game to the parent.
 */
package com.obmebex.ai.chinese.x.game.book59.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book59FinishAsset extends BaseFinishAsset {

    public Book59FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
