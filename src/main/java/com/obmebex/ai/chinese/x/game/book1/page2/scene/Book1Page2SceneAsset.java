/*
 * Asset holder for the page-two scene, passing the game to the shared scene asset base.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.scene;

import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page2SceneAsset extends BaseSceneAsset {

    public Book1Page2SceneAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
