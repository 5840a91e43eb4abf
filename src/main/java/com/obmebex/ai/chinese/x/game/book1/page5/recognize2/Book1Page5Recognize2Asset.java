/*
 * Asset holder for this puzzle; loading comes from BasePopupAsset, and the constructor only passes
 * the game through.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.recognize2;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page5Recognize2Asset extends BasePopupAsset {
    public Book1Page5Recognize2Asset(JadeGame<?, ?> game) {
        super(game);
    }
}
