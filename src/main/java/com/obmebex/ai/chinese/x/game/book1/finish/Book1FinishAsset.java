/*
 * Finish-level asset holder that adds nothing to BaseFinishAsset beyond passing the game on.
 */
package com.obmebex.ai.chinese.x.game.book1.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1FinishAsset extends BaseFinishAsset {

    public Book1FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
