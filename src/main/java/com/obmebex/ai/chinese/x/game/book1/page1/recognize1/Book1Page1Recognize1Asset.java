/*
 * Asset holder for the recognize1 popup; it only forwards the game to BasePopupAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.recognize1;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page1Recognize1Asset extends BasePopupAsset {

    public Book1Page1Recognize1Asset(JadeGame<?, ?> game) {
        super(game);
    }
}
