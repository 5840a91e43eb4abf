/*
 * Game entry for the page 3 question popup, reached through a lazily created shared instance.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.question;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page3QuestionGame extends BasePopupGame<Book1Page3QuestionWorld, Book1Page3QuestionAsset> {

    private static Book1Page3QuestionGame instance;

    /**
     * Creates the game on the first call and returns that same object on every later call.
     */
    public static Book1Page3QuestionGame getInstance() {
        if (instance == null) {
            instance = new Book1Page3QuestionGame();
        }
        return instance;
    }

    /**
     * The name is the same TYPE string the asset info declares, tying this game to its assets.
     */
    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
