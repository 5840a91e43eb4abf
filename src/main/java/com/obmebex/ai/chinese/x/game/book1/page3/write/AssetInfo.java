/*
 * Declares the write page's assets in the inherited data array: the scene skeleton, the component
 * images for four rounds, a per-round image count and the star effect skeleton.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.write;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	/**
	 * Book1Page3WriteGame returns this as its name.
	 */
	public static String TYPE = "book1.page3.write";

	public AssetInfo() {
		super();
		// ComponentSetupStep reads these by pattern: round n takes component_count_n images named
		// component_n_1 up to component_n_count. The counts 1, 3, 1, 3 therefore give one, three,
		// one and three pieces in rounds one to four, and each image key needs a matching count.
		data = new JadeAssetInfo[] {
				new JadeAssetInfo("scene", "SPINE", "scene_fg.skel", "600c", "400c", ""),
				new JadeAssetInfo("component_1_1", "IMAGE", "", "", "", ""),
				new JadeAssetInfo("component_2_1", "IMAGE", "", "", "", ""),
				new JadeAssetInfo("component_2_2", "IMAGE", "", "", "", ""),
				new JadeAssetInfo("component_2_3", "IMAGE", "", "", "", ""),
				new JadeAssetInfo("component_3_1", "IMAGE", "", "", "", ""),
				new JadeAssetInfo("component_4_1", "IMAGE", "", "", "", ""),
				new JadeAssetInfo("component_4_2", "IMAGE", "", "", "", ""),
				new JadeAssetInfo("component_4_3", "IMAGE", "", "", "", ""),
				new JadeAssetInfo("component_count_1", "VALUE", "1", "", "", ""),
				new JadeAssetInfo("component_count_2", "VALUE", "3", "", "", ""),
				new JadeAssetInfo("component_count_3", "VALUE", "1", "", "", ""),
				new JadeAssetInfo("component_count_4", "VALUE", "3", "", "", ""),
				new JadeAssetInfo("star", "SPINE", "/spine/star_1.skel", "", "", ""),

		};
	}

}
