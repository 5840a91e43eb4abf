/*
 * Asset holder for the recognize game; it adds nothing and relies on the base popup asset built
 * from the given game.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.recognize1;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page3Recognize1Asset extends BasePopupAsset {

    public Book1Page3Recognize1Asset (JadeGame<?, ?> game) {
        super(game);
    }

}
