/*
 * Asset holder for the question popup; all loading comes from BasePopupAsset, with the game passed
 * straight through.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.question;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page3QuestionAsset extends BasePopupAsset {

    public Book1Page3QuestionAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
