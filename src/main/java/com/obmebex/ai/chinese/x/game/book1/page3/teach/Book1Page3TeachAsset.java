/*
 * Asset holder for the teach popup; it adds nothing to BasePopupAsset and only passes the game on.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.teach;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page3TeachAsset extends BasePopupAsset {

    public Book1Page3TeachAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
