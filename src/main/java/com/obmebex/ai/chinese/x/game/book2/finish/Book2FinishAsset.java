/*
 * Asset holder for the book 2 finish game; all behaviour is inherited from BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book2.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book2FinishAsset extends BaseFinishAsset {

    public Book2FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
