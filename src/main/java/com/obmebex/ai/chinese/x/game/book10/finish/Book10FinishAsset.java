/*
 * Gives the finish world its asset type, adding nothing to BaseFinishAsset beyond passing the game
 * on.
 */
package com.obmebex.ai.chinese.x.game.book10.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book10FinishAsset extends BaseFinishAsset {

    public Book10FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
