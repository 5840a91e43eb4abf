/*
 * Asset holder for the book34 finish scene. It passes the game straight to BaseFinishAsset and
 * adds nothing.
 */
package com.obmebex.ai.chinese.x.game.book34.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 结束场景资源
 *
 */
public class Book34FinishAsset extends BaseFinishAsset {

    public Book34FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
