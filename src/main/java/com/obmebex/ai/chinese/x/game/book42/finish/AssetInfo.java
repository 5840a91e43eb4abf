/*
 * Lists the book42 finish game's assets as JadeAssetInfo entries, each with a key, a kind (IMAGE,
 * SPINE or POSITION), a path and two values ending in c. Each of six characters has a
 * right_effect_, a right_ and a wrong_ image, 18 in all, keyed by prefix plus character. The three
 * POSITION entries have an empty path and carry only their two values.
 */
package com.obmebex.ai.chinese.x.game.book42.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	/**
	 * TYPE is public and not final, and Book42FinishGame.getName() returns it, so reassigning it
	 * changes the name that game reports.
	 */
	public static String TYPE = "book42.finish";

	public AssetInfo() {
		// The three positions share the first value 214.5c and differ only in the second: start is
		// -94c, lowest is 669.5c and end is 945c, so lowest falls between start and end. block is
		// the only SPINE entry with both values empty.
		data = new JadeAssetInfo[] {
				new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
				new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
				new JadeAssetInfo("frame", "SPINE", "frame.skel", "600c", "400c", ""),
				new JadeAssetInfo("block", "SPINE", "block.skel", "", "", ""),
				new JadeAssetInfo("countdown", "SPINE", "/spine/count_down_1.skel", "600c", "400c", ""),
				new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
				new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),

				new JadeAssetInfo("right_effect_关", "IMAGE", "static.txt/right_effect_关", "", "", ""),
				new JadeAssetInfo("right_effect_向", "IMAGE", "static.txt/right_effect_向", "", "", ""),
				new JadeAssetInfo("right_effect_巨", "IMAGE", "static.txt/right_effect_巨", "", "", ""),
				new JadeAssetInfo("right_effect_影", "IMAGE", "static.txt/right_effect_影", "", "", ""),
				new JadeAssetInfo("right_effect_矮", "IMAGE", "static.txt/right_effect_矮", "", "", ""),
				new JadeAssetInfo("right_effect_还", "IMAGE", "static.txt/right_effect_还", "", "", ""),

				new JadeAssetInfo("right_关", "IMAGE", "static.txt/right_关", "", "", ""),
				new JadeAssetInfo("right_向", "IMAGE", "static.txt/right_向", "", "", ""),
				new JadeAssetInfo("right_巨", "IMAGE", "static.txt/right_巨", "", "", ""),
				new JadeAssetInfo("right_影", "IMAGE", "static.txt/right_影", "", "", ""),
				new JadeAssetInfo("right_矮", "IMAGE", "static.txt/right_矮", "", "", ""),
				new JadeAssetInfo("right_还", "IMAGE", "static.txt/right_还", "", "", ""),

				new JadeAssetInfo("wrong_巨", "IMAGE", "static.txt/wrong_巨", "", "", ""),
				new JadeAssetInfo("wrong_关", "IMAGE", "static.txt/wrong_关", "", "", ""),
				new JadeAssetInfo("wrong_向", "IMAGE", "static.txt/wrong_向", "", "", ""),
				new JadeAssetInfo("wrong_影", "IMAGE", "static.txt/wrong_影", "", "", ""),
				new JadeAssetInfo("wrong_矮", "IMAGE", "static.txt/wrong_矮", "", "", ""),
				new JadeAssetInfo("wrong_还", "IMAGE", "static.txt/wrong_还", "", "", ""),

				new JadeAssetInfo("start_position", "POSITION", "", "214.5c", "-94c", ""),
				new JadeAssetInfo("end_position", "POSITION", "", "214.5c", "945c", ""),
				new JadeAssetInfo("lowest_position", "POSITION", "", "214.5c", "669.5c", "")

		};
	}

}
