/*
 * Holds the question popup's assets and adds nothing to the base popup asset beyond taking the
 * game.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.question;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page2QuestionAsset extends BasePopupAsset {

    public Book1Page2QuestionAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
