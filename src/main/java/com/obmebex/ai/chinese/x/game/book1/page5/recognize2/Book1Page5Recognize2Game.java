/*
 * Singleton game for this puzzle, tied to its world and asset types by the generic parameters and
 * named by AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.recognize2;

import com.obmebex.ai.chinese.x.game.base.popup.BasePopupGame;

public class Book1Page5Recognize2Game extends BasePopupGame<Book1Page5Recognize2World, Book1Page5Recognize2Asset> {

    private static Book1Page5Recognize2Game instance;
    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static Book1Page5Recognize2Game getInstance(){
        if(instance == null){
            instance = new Book1Page5Recognize2Game();
            return instance;
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
