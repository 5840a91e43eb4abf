/*
 * The asset holder for this game; it adds nothing to BasePopupAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize3;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page2Recognize3Asset extends BasePopupAsset {

    public Book1Page2Recognize3Asset(JadeGame<?, ?> game) {
        super(game);
    }
}
