/*
 * Finish-screen asset loader for book 56 that adds nothing to BaseFinishAsset; its constructor
 * only passes the game on to the base class.
 */
package com.obmebex.ai.chinese.x.game.book56.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 加载结束动画里的资源
 * 
 */
public class Book56FinishAsset extends BaseFinishAsset {

    public Book56FinishAsset( JadeGame<?, ?> game ) {
        super( game );
    }
}
