/*
 * Ties the book48 finish game to the shared finish-asset base by handing the game straight to its
 * constructor.
 */
package com.obmebex.ai.chinese.x.game.book48.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book48FinishAsset extends BaseFinishAsset {

    public Book48FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
