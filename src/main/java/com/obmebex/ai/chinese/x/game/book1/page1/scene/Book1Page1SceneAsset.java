/*
 * Asset holder for the page-one scene; its constructor only hands the game to BaseSceneAsset.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.scene;

import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneAsset;
import com.obmebex.gdx.jade.JadeGame;

/**
 * 第一页主场景
 */
public class Book1Page1SceneAsset extends BaseSceneAsset {

	public Book1Page1SceneAsset(JadeGame<?, ?> game) {
		super(game);
	}
}
