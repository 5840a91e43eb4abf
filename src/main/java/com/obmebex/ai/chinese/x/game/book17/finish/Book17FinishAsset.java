/*
 * Only passes the game to the BaseFinishAsset constructor; all behaviour comes from that parent.
 */
package com.obmebex.ai.chinese.x.game.book17.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 场景资源加载类
 */
public class Book17FinishAsset extends BaseFinishAsset {

    public Book17FinishAsset(JadeGame<?, ?> game ) {
        super(game);
    }

}
