/*
 * Asset holder for the book 8 finish game; it adds nothing to BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book8.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book8FinishAsset extends BaseFinishAsset {

    public Book8FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
