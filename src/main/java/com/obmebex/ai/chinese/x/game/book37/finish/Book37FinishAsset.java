/*
 * Book37 asset loader that adds nothing to BaseFinishAsset beyond passing the game to it.
 */
package com.obmebex.ai.chinese.x.game.book37.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 游戏素材加载器
 */
public class Book37FinishAsset extends BaseFinishAsset {

    public Book37FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
