/*
 * Asset manager for the book60 finish scene, adding nothing to BaseFinishAsset beyond passing the
 * game up.
 */
package com.obmebex.ai.chinese.x.game.book60.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 资源管理
 */
public class Book60FinishAsset extends BaseFinishAsset {

    public Book60FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
