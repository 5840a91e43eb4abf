/*
 * Gives the book25 finish game its asset type by passing the owning JadeGame to BaseFinishAsset
 * unchanged and adding nothing of its own.
 */
package com.obmebex.ai.chinese.x.game.book25.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book25FinishAsset extends BaseFinishAsset {

    public Book25FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
