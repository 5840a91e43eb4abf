/*
 * Lazy singleton for this popup game. The instance is created on the first getInstance call and
 * reused afterwards, and its name is AssetInfo.TYPE, the same key the asset table uses.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.recognize2;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page3Recognize2Game extends BasePopupGame<Book1Page3Recognize2World, Book1Page3Recognize2Asset> {

    // 本地实例
    private static Book1Page3Recognize2Game instance;

    // 单例模式
    public static Book1Page3Recognize2Game getInstance() {
        if (instance == null) {
            instance = new Book1Page3Recognize2Game();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
