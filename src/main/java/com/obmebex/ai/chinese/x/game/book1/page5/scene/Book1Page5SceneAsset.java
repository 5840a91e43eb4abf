/*
 * Asset holder for the page5 scene; all loading behaviour comes from BaseSceneAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.scene;

import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page5SceneAsset extends BaseSceneAsset {

    public Book1Page5SceneAsset(JadeGame<?, ?> game) {
        super(game);
    }

}
