/*
 * Holds this popup's assets; all loading behavior comes from the base popup asset class.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize1;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page7Recognize1Asset extends BasePopupAsset {
    public Book1Page7Recognize1Asset(JadeGame<?, ?> game) {
        super(game);
    }
}
