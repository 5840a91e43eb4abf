/*
 * Lazily created single scene game for page two, named by the scene AssetInfo type string and
 * pairing the scene world with its asset.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.scene;

import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneGame;

public class Book1Page2SceneGame extends BaseSceneGame<Book1Page2SceneWorld, Book1Page2SceneAsset> {

    private static Book1Page2SceneGame instance;

    public static Book1Page2SceneGame getInstance() {
        // The first call creates the instance and later calls return that same object.
        if (instance == null) {
            instance = new Book1Page2SceneGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }
}
