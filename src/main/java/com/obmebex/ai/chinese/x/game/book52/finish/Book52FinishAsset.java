/*
 * Asset holder for the book52 finish game; it only passes the game to BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book52FinishAsset extends BaseFinishAsset {

    public Book52FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
