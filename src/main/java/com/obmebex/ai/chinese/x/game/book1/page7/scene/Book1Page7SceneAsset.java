/*
 * Asset holder for the page-7 scene; it only passes the game to BaseSceneAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.scene;

import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page7SceneAsset extends BaseSceneAsset {

    public Book1Page7SceneAsset(JadeGame<?, ?> game) {
        super(game);
    }
}
