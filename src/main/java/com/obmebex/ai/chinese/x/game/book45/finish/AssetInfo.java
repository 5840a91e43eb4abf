/*
 * Lists the assets the book45 finish scene uses, as JadeAssetInfo entries that each hold a key, a
 * type of IMAGE or SPINE, a path and three more string fields. The constructor fills the inherited
 * data array, and TYPE gives the name that Book45FinishGame.getName returns.
 */
package com.obmebex.ai.chinese.x.game.book45.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	/**
	 * Book45FinishGame.getName returns this string, which links that game to this asset list.
	 */
	public static String TYPE = "book45.finish";

	public AssetInfo() {
		// Most entries repeat the same two values in their fourth and fifth fields, while bag and
		// the word_ images leave them empty; ribbon and rank give paths that start with a slash
		// instead of a bare file name.
		data = new JadeAssetInfo[] {
				new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
				new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
				new JadeAssetInfo("tub", "SPINE", "tub.skel", "600c", "400c", ""),
				new JadeAssetInfo("fish_1", "SPINE", "fish_1.skel", "600c", "400c", ""),
				new JadeAssetInfo("fish_2", "SPINE", "fish_2.skel", "600c", "400c", ""),
				new JadeAssetInfo("fish_3", "SPINE", "fish_3.skel", "600c", "400c", ""),
				new JadeAssetInfo("fish_4", "SPINE", "fish_4.skel", "600c", "400c", ""),
				new JadeAssetInfo("fish_5", "SPINE", "fish_5.skel", "600c", "400c", ""),
				new JadeAssetInfo("fish_6", "SPINE", "fish_6.skel", "600c", "400c", ""),
				new JadeAssetInfo("car", "SPINE", "car.skel", "600c", "400c", ""),
				new JadeAssetInfo("bag", "SPINE", "bag.skel", "", "", ""),
				new JadeAssetInfo("progress", "SPINE", "progress_bar.skel", "600c", "400c", ""),
				new JadeAssetInfo("count", "SPINE", "count.skel", "600c", "400c", ""),
				new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
				new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),
				new JadeAssetInfo("word_买", "IMAGE", "static.txt/word_买", "", "", ""),
				new JadeAssetInfo("word_呢", "IMAGE", "static.txt/word_呢", "", "", ""),
				new JadeAssetInfo("word_市", "IMAGE", "static.txt/word_市", "", "", ""),
				new JadeAssetInfo("word_很", "IMAGE", "static.txt/word_很", "", "", ""),
				new JadeAssetInfo("word_条", "IMAGE", "static.txt/word_条", "", "", ""),
				new JadeAssetInfo("word_果", "IMAGE", "static.txt/word_果", "", "", ""),
				new JadeAssetInfo("word_超", "IMAGE", "static.txt/word_超", "", "", ""),
		};
	}
}
