/*
 * Ties the book28 finish game to BaseFinishAsset unchanged, passing the game to its constructor.
 */
package com.obmebex.ai.chinese.x.game.book28.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book28FinishAsset extends BaseFinishAsset {
    public Book28FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
