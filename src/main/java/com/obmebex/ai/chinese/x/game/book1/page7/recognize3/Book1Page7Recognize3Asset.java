/*
 * Asset holder for the cashier popup; it adds nothing to BasePopupAsset and only passes the game
 * to the base constructor.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize3;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 当前的Asset继承了{@link BasePopupAsset}类。
 */
public class Book1Page7Recognize3Asset extends BasePopupAsset {

    public Book1Page7Recognize3Asset(JadeGame<?, ?> game) {
        super(game);
    }

}
