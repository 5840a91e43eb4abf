/*
 * Popup game that ties this question's world and asset types together. getInstance lazily creates
 * one shared instance, and getName reports AssetInfo.TYPE as the game's name.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.question;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page7QuestionGame extends BasePopupGame<Book1Page7QuestionWorld, Book1Page7QuestionAsset> {

    private static Book1Page7QuestionGame instance;

    public static Book1Page7QuestionGame getInstance() {
        if( instance == null ) {
            instance = new Book1Page7QuestionGame();
        }
        return instance;
    }

    public Book1Page7QuestionGame() {
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
