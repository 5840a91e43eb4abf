/*
 * Popup asset holder; its constructor forwards the game to BasePopupAsset and adds nothing else.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.recognize1;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page5Recognize1Asset extends BasePopupAsset {

    public Book1Page5Recognize1Asset(JadeGame<?, ?> game) {
        super(game);
    }
}
