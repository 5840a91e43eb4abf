/*
 * Binds the book45 finish world and asset types to BaseFinishGame and names the game with
 * AssetInfo.TYPE.
 */
package com.obmebex.ai.chinese.x.game.book45.finish;

import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;

public class Book45FinishGame extends BaseFinishGame<Book45FinishWorld, Book45FinishAsset> {

    private static Book45FinishGame instance;

    /**
     * Creates the shared instance on the first call and returns it afterwards.
     */
    public static Book45FinishGame getInstance() {
        if(instance == null){
            instance = new Book45FinishGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
