/*
 * Asset holder for this popup; it hands the game to BasePopupAsset and adds nothing of its own.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize1;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page4Recognize1Asset extends BasePopupAsset {

    public Book1Page4Recognize1Asset(JadeGame<?, ?> game) {
        super(game);
    }

}
