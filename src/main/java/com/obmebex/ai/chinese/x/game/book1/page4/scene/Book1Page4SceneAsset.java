/*
 * Asset holder for the page-4 scene game; it only passes the game on to BaseSceneAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.scene;

import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page4SceneAsset extends BaseSceneAsset {

    public Book1Page4SceneAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
