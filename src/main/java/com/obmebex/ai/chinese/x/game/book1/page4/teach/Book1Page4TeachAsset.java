/*
 * Asset holder for the teach popup game; it only passes the game on to BasePopupAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.teach;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page4TeachAsset extends BasePopupAsset {

    public Book1Page4TeachAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
