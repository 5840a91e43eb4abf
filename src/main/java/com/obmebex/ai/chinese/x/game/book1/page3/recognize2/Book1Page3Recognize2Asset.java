/*
 * Popup asset holder for this game; it passes the game to BasePopupAsset and adds nothing else.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.recognize2;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page3Recognize2Asset extends BasePopupAsset {

    public Book1Page3Recognize2Asset(JadeGame<?, ?> game) {
        super(game);
    }
}
