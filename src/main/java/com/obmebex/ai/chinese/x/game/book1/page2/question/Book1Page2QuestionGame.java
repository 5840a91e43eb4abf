/*
 * Names the question popup game after AssetInfo.TYPE and keeps one shared instance, created on the
 * first getInstance call and reused afterwards.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.question;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page2QuestionGame extends BasePopupGame<Book1Page2QuestionWorld, Book1Page2QuestionAsset> {

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

    private static Book1Page2QuestionGame instance;

    public static Book1Page2QuestionGame getInstance() {
        if (instance == null) {
            instance = new Book1Page2QuestionGame();
        }
        return instance;
    }

}
