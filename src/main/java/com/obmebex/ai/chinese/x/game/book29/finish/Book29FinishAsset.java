/*
 * Book29 finish assets, adding nothing of its own and passing the game to BaseFinishAsset.
 */
package com.obmebex.ai.chinese.x.game.book29.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book29FinishAsset extends BaseFinishAsset {

    public Book29FinishAsset(JadeGame<?, ?> game) {
        super(game);

    }
}
