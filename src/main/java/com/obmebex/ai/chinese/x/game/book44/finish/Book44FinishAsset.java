/*
 * Adds nothing to BaseFinishAsset; the constructor only hands the game to the parent.
 */
package com.obmebex.ai.chinese.x.game.book44.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 游戏完成页资源管理
 */
public class Book44FinishAsset extends BaseFinishAsset {

    public Book44FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
