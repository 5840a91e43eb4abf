/*
 * Declares the teach popup's type name, book1.page1.teach, with no asset entries.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.teach;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	public static String TYPE = "book1.page1.teach";

	public AssetInfo() {
		data = new JadeAssetInfo[] {};
	}
}
