/*
 * Asset holder for the page-six scene; it passes the game to the base scene asset.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.scene;

import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneAsset;
import com.obmebex.gdx.jade.JadeGame;

public class Book1Page6SceneAsset extends BaseSceneAsset {

	public Book1Page6SceneAsset(JadeGame<?, ?> game) {
		super(game);
	}

}
