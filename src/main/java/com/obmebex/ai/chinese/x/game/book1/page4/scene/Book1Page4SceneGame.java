/*
 * Lazily creates one game object for the page-4 scene, and getInstance returns it on every later
 * call.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.scene;

import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneGame;

public class Book1Page4SceneGame extends BaseSceneGame<Book1Page4SceneWorld, Book1Page4SceneAsset> {
    private static Book1Page4SceneGame instance;

    public static Book1Page4SceneGame getInstance() {
        if (instance == null) {
            instance = new Book1Page4SceneGame();
        }

        return instance;
    }

    /**
     * Returns the scene AssetInfo.TYPE, tying this game to its asset table.
     */
    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
