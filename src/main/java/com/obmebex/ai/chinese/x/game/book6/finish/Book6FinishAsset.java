/*
 * Adds nothing to BaseFinishAsset; the constructor only passes the game upward.
 */
package com.obmebex.ai.chinese.x.game.book6.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

/** 结束游戏素材 */
public class Book6FinishAsset extends BaseFinishAsset {

    public Book6FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
