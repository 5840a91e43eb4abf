/*
 * Holds this popup's assets; all loading comes from BasePopupAsset, which is given the owning
 * game.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize2;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
* - 资源 - 
*/
public class Book1Page4Recognize2Asset extends BasePopupAsset {

    public Book1Page4Recognize2Asset(JadeGame<?, ?> game) {
        super(game);
    }

}
