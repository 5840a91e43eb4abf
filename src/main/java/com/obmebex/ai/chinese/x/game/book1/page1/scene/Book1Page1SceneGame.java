/*
 * Lazily creates the single page-one scene game, whose name is the TYPE of the AssetInfo in this
 * same package.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.scene;

import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneGame;

/**
 * 第一页
 */
public class Book1Page1SceneGame extends BaseSceneGame<Book1Page1SceneWorld, Book1Page1SceneAsset> {

	private static Book1Page1SceneGame instance;
	
	public static Book1Page1SceneGame getInstance() {
		if (instance == null) {
			instance = new Book1Page1SceneGame();
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}
}
