/*
 * Asset holder for this finish game; it only passes the game to BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book49.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book49FinishAsset extends BaseFinishAsset {

    public Book49FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
