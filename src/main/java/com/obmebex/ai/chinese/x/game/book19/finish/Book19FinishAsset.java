/*
 * Gives the book19 finish game its asset type, adding nothing to BaseFinishAsset beyond passing
 * the game to its constructor.
 */
package com.obmebex.ai.chinese.x.game.book19.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book19FinishAsset extends BaseFinishAsset {

    public Book19FinishAsset (JadeGame<?, ?> game) {
        super(game);
    }

}
