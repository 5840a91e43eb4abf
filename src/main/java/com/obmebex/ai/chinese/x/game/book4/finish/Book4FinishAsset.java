/*
 * Asset holder for the book4 finish game; its constructor just passes the game to BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book4.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book4FinishAsset extends BaseFinishAsset {

    public Book4FinishAsset (JadeGame<?, ?> game) {
        super(game);
    }

}
