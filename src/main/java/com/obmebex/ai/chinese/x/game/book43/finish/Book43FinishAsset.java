/*
 * Asset manager for the book43 finish game; it passes the game to BaseFinishAsset, which supplies
 * all of its behaviour.
 */
package com.obmebex.ai.chinese.x.game.book43.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishAsset;
import com.obmebex.gdx.jade.JadeGame;

// 游戏资源管理
public class Book43FinishAsset extends BaseFinishAsset {

    public Book43FinishAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
