/*
 * Resource bundle for this level; it passes the game to BaseFinishAsset and adds nothing of its
 * own.
 */
package com.obmebex.ai.chinese.x.game.book38.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 完成空关资源包
 */
public class Book38FinishAsset extends BaseFinishAsset {

    public Book38FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
