/*
 * Gives the book50 finish game its asset holder, passing the game straight to BaseFinishAsset and
 * adding nothing else.
 */
package com.obmebex.ai.chinese.x.game.book50.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 资源配置，继承 BaseFinishAsset，请保留 super(game) 代码。
 */
public class Book50FinishAsset extends BaseFinishAsset {

    public Book50FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
