/*
 * Declares the asset table for the recognize1 page, keyed by the TYPE string that the game returns
 * as its name. Each entry gives a key, a kind (IMAGE or SPINE), a file path, two position strings
 * and an extra string naming a bone to follow. The world looks up these keys by name to fetch the
 * blackboard, the hand, the scene transition and the ten clothes.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.recognize1;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
	/**
	 * Book1Page1Recognize1Game.getName returns this value.
	 */
	static public String TYPE = "book1.page1.recognize1";

	public AssetInfo() {
		data = new JadeAssetInfo[]{
				new JadeAssetInfo("blackboard", "IMAGE", "blackboard.png", "602.0c", "329.0c", ""),

				new JadeAssetInfo("scene_transition", "SPINE", "scene_transition.skel", "600c", "400c", "effect(跟随bone:pos_1+)"),
				new JadeAssetInfo("hand", "SPINE", "/spine/hand_1.skel", "600c", "400c", "in_bottom(跟随bone:object)"),
				new JadeAssetInfo("star", "SPINE", "/spine/star_1.skel", "", "", ""),

				new JadeAssetInfo("right1", "SPINE", "", "0", "0", ""),
				new JadeAssetInfo("wrong1", "SPINE", "", "0", "0", ""),
				new JadeAssetInfo("wrong2", "SPINE", "", "0", "0", ""),
				new JadeAssetInfo("wrong3", "SPINE", "", "0", "0", ""),
				new JadeAssetInfo("wrong4", "SPINE", "", "0", "0", ""),
				new JadeAssetInfo("wrong5", "SPINE", "", "0", "0", ""),
				new JadeAssetInfo("wrong6", "SPINE", "", "0", "0", ""),
				new JadeAssetInfo("wrong7", "SPINE", "", "0", "0", ""),
				new JadeAssetInfo("wrong8", "SPINE", "", "0", "0", ""),
				new JadeAssetInfo("wrong9", "SPINE", "", "0", "0", ""),

		};
	}
}
