/*
 * Asset holder for the write popup; it adds nothing to BasePopupAsset beyond taking the game.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.write;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page7WriteAsset extends BasePopupAsset {

    public Book1Page7WriteAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
