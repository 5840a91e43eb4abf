/*
 * Supplies the book54 finish game's assets entirely through BaseFinishAsset, passing the game on
 * unchanged.
 */
package com.obmebex.ai.chinese.x.game.book54.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book54FinishAsset extends BaseFinishAsset {

    public Book54FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
