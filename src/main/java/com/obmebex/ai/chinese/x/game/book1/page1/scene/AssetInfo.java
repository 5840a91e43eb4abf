/*
 * Registers the page-one scene assets: a background and a mask image, two Spine files, a position
 * entry named groove_1, and the groove and word images keyed by 大. Book1Page1SceneWorld reads
 * groove_1 and builds the other two keys from sceneLetters[0].
 */
package com.obmebex.ai.chinese.x.game.book1.page1.scene;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	public static String TYPE = "book1.page1.scene";

	public AssetInfo() {
		data = new JadeAssetInfo[] { 
				new JadeAssetInfo("background", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
				new JadeAssetInfo("scene", "SPINE", "scene_fg.skel", "600c", "400c", ""),
				new JadeAssetInfo("mask", "IMAGE", "/image/mask.png", "600c", "400c", ""),
				new JadeAssetInfo("word_board", "SPINE", "/spine/word_board_1.skel", "600c", "400c", "in,out"),
				new JadeAssetInfo("groove_1", "POSITION", "", "600c", "734.5c", ""),
				new JadeAssetInfo("groove_大", "IMAGE", "", "", "", ""),
				new JadeAssetInfo("word_大", "IMAGE", "", "", "", ""),
				
				new JadeAssetInfo("sentence_duration", "VALUE", "0.58", "", "", ""),
		};
	}
}
