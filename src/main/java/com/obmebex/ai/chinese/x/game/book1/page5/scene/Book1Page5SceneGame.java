/*
 * Lazily created single entry game for the page5 scene, named by the scene AssetInfo TYPE.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.scene;

import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneGame;

/**
 * 场景入口
 *
 */
public class Book1Page5SceneGame extends BaseSceneGame<Book1Page5SceneWorld, Book1Page5SceneAsset> {

    private static Book1Page5SceneGame instance;

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static Book1Page5SceneGame getInstance() {
        if (instance == null) {
            instance = new Book1Page5SceneGame();
        }
        return instance;
    }

    @Override
    public String getName() {
        return AssetInfo.TYPE;
    }

}
