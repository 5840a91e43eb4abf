/*
 * Holds the assets for this question popup and adds nothing to BasePopupAsset beyond passing the
 * game on.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.question;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page6QuestionAsset extends BasePopupAsset {

    public Book1Page6QuestionAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
