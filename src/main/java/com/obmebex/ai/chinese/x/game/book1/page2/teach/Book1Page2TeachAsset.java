/*
 * Asset holder for the teach popup, passing the game to the shared popup asset base.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.teach;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page2TeachAsset extends BasePopupAsset {

    public Book1Page2TeachAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
