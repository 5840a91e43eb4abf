/*
 * Asset manager for this finish game that adds nothing to BaseFinishAsset and only passes the
 * JadeGame to its constructor.
 */
package com.obmebex.ai.chinese.x.game.book15.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 资源管理
 */
public class Book15FinishAsset extends BaseFinishAsset {

    public Book15FinishAsset(JadeGame<?, ?> jadeGame) {
        super(jadeGame);
    }
}
