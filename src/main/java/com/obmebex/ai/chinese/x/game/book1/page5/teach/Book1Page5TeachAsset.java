/*
 * Asset holder for the teach popup, relying entirely on BasePopupAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.teach;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page5TeachAsset extends BasePopupAsset {

    public Book1Page5TeachAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
