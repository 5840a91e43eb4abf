/*
 * Popup asset holder that only passes the game on to BasePopupAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.recognize2;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page6Recognize2Asset extends BasePopupAsset {

    public Book1Page6Recognize2Asset(JadeGame<?, ?> game) {
        super(game);
    }
}
