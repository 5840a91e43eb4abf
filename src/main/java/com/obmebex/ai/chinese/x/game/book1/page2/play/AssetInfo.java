/*
 * Lists the page-two play assets: the wardrobe Spine and nine item images, one for each category
 * and variant. SelectStep builds each key as select_<category>_<variant>, so SelectStep(1) with
 * variant c loads select_hat_c. The wardrobe needs bones pos_1 to pos_3 for the three items.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.play;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	public static String TYPE = "book1.page2.play";

	public AssetInfo() {
		data = new JadeAssetInfo[] { 
			new JadeAssetInfo("wardrobe", "SPINE", "", "600c", "400c", "in,out(物品跟随bone:pos_1+)"),
			new JadeAssetInfo("select_cloth_a", "IMAGE", "", "", "", ""),
			new JadeAssetInfo("select_cloth_b", "IMAGE", "", "", "", ""),
			new JadeAssetInfo("select_cloth_c", "IMAGE", "", "", "", ""),
			new JadeAssetInfo("select_hat_a", "IMAGE", "", "", "", ""),
			new JadeAssetInfo("select_hat_b", "IMAGE", "", "", "", ""),
			new JadeAssetInfo("select_hat_c", "IMAGE", "", "", "", ""),
			new JadeAssetInfo("select_toy_a", "IMAGE", "", "", "", ""),
			new JadeAssetInfo("select_toy_b", "IMAGE", "", "", "", ""),
			new JadeAssetInfo("select_toy_c", "IMAGE", "", "", "", ""),
		};
	}
}
