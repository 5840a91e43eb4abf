/*
 * Single shared game for the book introduction, created on first use through a private
 * constructor.
 */
package com.obmebex.ai.chinese.x.game.book.introduction;

import com.obmebex.ai.chinese.x.game.base.BaseGame;

public class BookIntroductionGame extends BaseGame<BookIntroductionWorld, BookIntroductionAsset> {

    private static BookIntroductionGame instance;

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

    /**
     * Not synchronized; the first caller creates the instance, and later calls return the same
     * object.
     */
    public static BookIntroductionGame getInstance() {
        if (instance == null) {
            instance = new BookIntroductionGame();
        }

        return instance;
    }

    private BookIntroductionGame() {
        setIndex(1);
    }

}
