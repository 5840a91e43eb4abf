/*
 * Asset holder for the teaching popup; it only passes the game to BasePopupAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.teach;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page7TeachAsset extends BasePopupAsset {
    public Book1Page7TeachAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
