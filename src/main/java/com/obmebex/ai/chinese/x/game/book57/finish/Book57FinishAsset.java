/*
 * Passes the game to BaseFinishAsset unchanged, giving the book57 finish scene its own asset type.
 */
package com.obmebex.ai.chinese.x.game.book57.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book57FinishAsset extends BaseFinishAsset {

    public Book57FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
