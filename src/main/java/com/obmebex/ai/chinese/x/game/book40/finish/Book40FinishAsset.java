/*
 * Asset holder for the book40 finish game that adds nothing to BaseFinishAsset and only forwards
 * the game to it.
 */
package com.obmebex.ai.chinese.x.game.book40.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book40FinishAsset extends BaseFinishAsset {
    
    public Book40FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
