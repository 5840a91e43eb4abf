/*
 * Holds one lazily created popup game instance and names it after the asset type key.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.question;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page1QuestionGame extends BasePopupGame<Book1Page1QuestionWorld, Book1Page1QuestionAsset> {

    private static Book1Page1QuestionGame instance;

    /**
     * 本游戏实例
     */
    public static Book1Page1QuestionGame getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (instance == null) {
            instance = new Book1Page1QuestionGame();
        }

        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
