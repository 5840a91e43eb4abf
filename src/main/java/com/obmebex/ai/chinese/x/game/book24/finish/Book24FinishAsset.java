/*
 * Asset holder for this activity that adds nothing to BaseFinishAsset and only passes the game to
 * its constructor.
 */
package com.obmebex.ai.chinese.x.game.book24.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book24FinishAsset extends BaseFinishAsset {

    public Book24FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
