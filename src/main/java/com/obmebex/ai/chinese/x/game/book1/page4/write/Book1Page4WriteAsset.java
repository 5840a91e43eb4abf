/*
 * Asset holder for the writing popup; it adds nothing to BasePopupAsset beyond its constructor.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.write;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page4WriteAsset extends BasePopupAsset {

    public Book1Page4WriteAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
