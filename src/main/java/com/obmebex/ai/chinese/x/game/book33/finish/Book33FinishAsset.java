/*
 * Asset holder for the book33 finish game; it adds nothing and hands the game to BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book33.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book33FinishAsset extends BaseFinishAsset {

    public Book33FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
