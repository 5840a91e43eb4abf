/*
 * Single game object for the page's main scene, named by the scene AssetInfo type key. getInstance
 * builds it on the first call and returns that same object afterwards.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.scene;

import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneGame;

public class Book1Page3SceneGame extends BaseSceneGame<Book1Page3SceneWorld, Book1Page3SceneAsset> {

    private static Book1Page3SceneGame instance;

    public static Book1Page3SceneGame getInstance() {
        if (instance == null) {
            instance = new Book1Page3SceneGame();
        }

        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
