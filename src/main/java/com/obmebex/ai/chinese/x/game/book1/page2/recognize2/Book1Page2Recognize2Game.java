/*
 * Lazily created singleton that ties the World and Asset types together through BasePopupGame and
 * reports AssetInfo.TYPE as its name.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize2;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page2Recognize2Game extends BasePopupGame<Book1Page2Recognize2World, Book1Page2Recognize2Asset> {

    // 游戏单例
    private static Book1Page2Recognize2Game instance;

    /**
     * Not synchronized; the first call creates the instance and every later call returns that same
     * one.
     */
    public static Book1Page2Recognize2Game getInstance() {
        if (instance == null) {
            instance = new Book1Page2Recognize2Game();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
