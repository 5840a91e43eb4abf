/*
 * Gives this question popup a single shared game instance, and names it with AssetInfo.TYPE so it
 * is tied to this page's asset table.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.question;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page6QuestionGame
        extends BasePopupGame<Book1Page6QuestionWorld, Book1Page6QuestionAsset> {

    private static Book1Page6QuestionGame instance;

    /**
     * Creates the instance lazily on the first call, then returns that same object on every later
     * call.
     */
    public static Book1Page6QuestionGame getInstance() {
        if(instance==null){
            instance = new Book1Page6QuestionGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
