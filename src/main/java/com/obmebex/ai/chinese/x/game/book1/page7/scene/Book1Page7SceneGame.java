/*
 * Lazily created singleton game for the page-7 scene. It binds the scene world and asset types,
 * and names itself with the scene AssetInfo type string.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.scene;

import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneGame;

public class Book1Page7SceneGame extends BaseSceneGame<Book1Page7SceneWorld, Book1Page7SceneAsset> {

    private static Book1Page7SceneGame instance;

    public static Book1Page7SceneGame getInstance() {
        if (instance == null) {
            instance = new Book1Page7SceneGame();
        }
        return instance;
    }


    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }


}
