/*
 * Lazily creates one shared page-six scene game on the first getInstance call and names it with
 * the scene asset list's TYPE.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.scene;

import com.obmebex.ai.chinese.x.game.base.scene.BaseSceneGame;

public class Book1Page6SceneGame extends BaseSceneGame<Book1Page6SceneWorld, Book1Page6SceneAsset> {

	private static Book1Page6SceneGame instance;

	public static Book1Page6SceneGame getInstance() {
		if (instance == null) {
			instance = new Book1Page6SceneGame();
		}
		return instance;
	}

	@Override
	public String getName() {
		return AssetInfo.TYPE;
	}

}
