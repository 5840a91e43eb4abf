/*
 * Asset manager for the writing popup; it only passes the game to BasePopupAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.write;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 游戏资源管理器
 *
 */
public class Book1Page2WriteAsset extends BasePopupAsset {

    public Book1Page2WriteAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
