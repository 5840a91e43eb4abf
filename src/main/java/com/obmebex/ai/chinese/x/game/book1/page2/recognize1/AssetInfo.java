/*
 * Declares the TYPE key that the game reports as its name, and one Spine asset, "scene", which the
 * world fetches with getEntity("scene").
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize1;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	public static String TYPE = "book1.page2.recognize1";

	public AssetInfo() {
		super();
		data = new JadeAssetInfo[] {
				new JadeAssetInfo("scene", "SPINE", "scene_fg.skel", "600c", "400c", "in,idle,out(字跟随bone:pos_1)")
		};
	}
}
