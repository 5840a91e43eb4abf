/*
 * Book7 finish asset holder that only forwards its JadeGame to BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book7.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book7FinishAsset extends BaseFinishAsset {

    public Book7FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
