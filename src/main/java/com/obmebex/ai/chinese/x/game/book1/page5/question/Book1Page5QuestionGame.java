/*
 * Single shared game object for the question popup, tied to Book1Page5QuestionWorld and its asset
 * class.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.question;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page5QuestionGame extends BasePopupGame<Book1Page5QuestionWorld, Book1Page5QuestionAsset> {

    private static Book1Page5QuestionGame instance;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static Book1Page5QuestionGame getInstance() {
        if (instance == null) {
            instance = new Book1Page5QuestionGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
