/*
 * Asset holder for this popup; it only passes the game to the shared popup asset base.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.recognize2;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page1Recognize2Asset extends BasePopupAsset {

    public Book1Page1Recognize2Asset(JadeGame<?, ?> game) {
        super(game);
    }
}
