/*
 * Asset holder for the page's main scene; it adds nothing to BaseSceneAsset and only passes the
 * game on.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.scene;

import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page3SceneAsset extends BaseSceneAsset {

    public Book1Page3SceneAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
