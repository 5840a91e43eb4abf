/*
 * Book31 finish asset class that adds nothing to BaseFinishAsset beyond passing the game to its
 * constructor.
 */
package com.obmebex.ai.chinese.x.game.book31.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book31FinishAsset extends BaseFinishAsset {

    public Book31FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
