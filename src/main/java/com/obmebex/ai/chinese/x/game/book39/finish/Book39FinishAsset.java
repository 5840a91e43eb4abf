/*
 * Binds the book39 finish scene to BaseFinishAsset by passing the game straight to the base
 * constructor.
 */
package com.obmebex.ai.chinese.x.game.book39.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 书39结束页
 */
public class Book39FinishAsset extends BaseFinishAsset {

    public Book39FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
