/*
 * Asset holder for the book51 finish game; it only passes the game to BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book51.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book51FinishAsset extends BaseFinishAsset {

    public Book51FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
