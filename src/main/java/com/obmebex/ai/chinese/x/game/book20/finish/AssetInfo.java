/*
 * Declares the assets of the book20 finish game. Five Spine skeletons are placed at 600c/400c,
 * except the progress bar at 750c/400c. The image regions under static.txt cover six character
 * words and two seedling pictures.
 */
package com.obmebex.ai.chinese.x.game.book20.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
	
	public AssetInfo() {
		super();
		this.data = new JadeAssetInfo[] {
				new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
				new JadeAssetInfo("progress", "SPINE", "progress_bar.skel", "750c", "400c", ""),
				new JadeAssetInfo("hand", "SPINE", "hand.skel", "600c", "400c", ""),
				new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
				new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),
				
				new JadeAssetInfo("word_土", "IMAGE", "static.txt/word_土", "", "", ""),
				new JadeAssetInfo("word_田", "IMAGE", "static.txt/word_田", "", "", ""),
				new JadeAssetInfo("word_禾", "IMAGE", "static.txt/word_禾", "", "", ""),
				new JadeAssetInfo("word_米", "IMAGE", "static.txt/word_米", "", "", ""),
				new JadeAssetInfo("word_苗", "IMAGE", "static.txt/word_苗", "", "", ""),
				new JadeAssetInfo("word_长", "IMAGE", "static.txt/word_长", "", "", ""),
				new JadeAssetInfo("seedling_1", "IMAGE", "static.txt/seedling_1", "", "", ""),
				new JadeAssetInfo("seedling_2", "IMAGE", "static.txt/seedling_2", "", "", ""),
		};
	}

	/**
	 * Book20FinishGame.getName returns this value as the game's name.
	 */
	public static String TYPE = "book20.finish";
}
