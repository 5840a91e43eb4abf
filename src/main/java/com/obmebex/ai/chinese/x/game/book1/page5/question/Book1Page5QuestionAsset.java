/*
 * Asset holder for the question popup; it adds nothing and passes the game to BasePopupAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.question;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page5QuestionAsset extends BasePopupAsset {

    public Book1Page5QuestionAsset(JadeGame<?, ?> game) {
        super(game);

    }

}
