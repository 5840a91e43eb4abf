/*
 * Popup asset for this question. It adds nothing beyond BasePopupAsset and only passes the game to
 * the base constructor.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.question;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page7QuestionAsset extends BasePopupAsset {
    public Book1Page7QuestionAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
