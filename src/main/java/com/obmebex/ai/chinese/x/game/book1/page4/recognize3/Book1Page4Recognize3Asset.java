/*
 * Asset holder for the popup; it only forwards the game to BasePopupAsset and adds nothing of its
 * own.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize3;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page4Recognize3Asset extends BasePopupAsset {

    public Book1Page4Recognize3Asset(JadeGame<?, ?> game) {
        super(game);
    }
}
