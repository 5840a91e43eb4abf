/*
 * Asset class for the ladder round; it adds nothing to BaseFinishAsset and only passes the game
 * through.
 */
package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book47FinishAsset extends BaseFinishAsset {

    public Book47FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
