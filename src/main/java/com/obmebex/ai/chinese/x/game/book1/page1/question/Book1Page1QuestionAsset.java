/*
 * Builds the popup's asset holder for a game, adding nothing to BasePopupAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.question;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page1QuestionAsset extends BasePopupAsset {

    public Book1Page1QuestionAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
