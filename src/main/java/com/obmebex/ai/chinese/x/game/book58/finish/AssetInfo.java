/*
 * Lists the images and Spine skeletons the book58 finish game uses, and names that game through
 * TYPE. The constructor fills the inherited data array with, for each asset, a key, a kind, a
 * path, two further fields and an empty last field.
 */
package com.obmebex.ai.chinese.x.game.book58.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	/**
	 * Book58FinishGame.getName returns this value, so it serves as the game's name. The field is
	 * static but not final, so any reassignment changes what getName reports.
	 */
	public static String TYPE = "book58.finish";
	
	/**
	 * Each word image's key equals the last part of its path, word_ followed by one character.
	 * Adding a character therefore means adding one entry whose key and path match.
	 */
	public AssetInfo() {
		// The scene layers at the top share the 600c/400c pair, while the button and the four
		// birds leave those fields empty. Only the ribbon path begins with /spine/; the rest are
		// bare file names or static.txt/word_ paths.
		this.data = new JadeAssetInfo[] {
			new JadeAssetInfo("scene_bg", 			"IMAGE", "scene_bg.jpg", "600c", "400c", ""),
			new JadeAssetInfo("scene_fg", 			"SPINE", "scene_fg.skel", "600c", "400c", ""),
			new JadeAssetInfo("board", 				"SPINE", "board.skel", "600c", "400c", ""),
			new JadeAssetInfo("progress", 			"SPINE", "progress.skel", "600c", "400c", ""),
			new JadeAssetInfo("button", 			"SPINE", "button.skel", "", "", ""),
			
			new JadeAssetInfo("bird_1", 			"SPINE", "bird_1.skel", "", "", ""),
			new JadeAssetInfo("bird_2", 			"SPINE", "bird_2.skel", "", "", ""),
			new JadeAssetInfo("bird_3", 			"SPINE", "bird_3.skel", "", "", ""),
			new JadeAssetInfo("bird_4", 			"SPINE", "bird_4.skel", "", "", ""),
			
			new JadeAssetInfo("ribbon", 			"SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
			
			new JadeAssetInfo("word_池", 			"IMAGE", "static.txt/word_池", "", "", ""),
			new JadeAssetInfo("word_洞", 			"IMAGE", "static.txt/word_洞", "", "", ""),
			new JadeAssetInfo("word_跟", 			"IMAGE", "static.txt/word_跟", "", "", ""),
			new JadeAssetInfo("word_错", 			"IMAGE", "static.txt/word_错", "", "", ""),
			new JadeAssetInfo("word_盖", 			"IMAGE", "static.txt/word_盖", "", "", ""),
			new JadeAssetInfo("word_象", 			"IMAGE", "static.txt/word_象", "", "", ""),
			new JadeAssetInfo("word_泡", 			"IMAGE", "static.txt/word_泡", "", "", ""),
			new JadeAssetInfo("word_澡", 			"IMAGE", "static.txt/word_澡", "", "", ""),
			new JadeAssetInfo("word_法", 			"IMAGE", "static.txt/word_法", "", "", ""),
			new JadeAssetInfo("word_汪", 			"IMAGE", "static.txt/word_汪", "", "", ""),
			new JadeAssetInfo("word_游", 			"IMAGE", "static.txt/word_游", "", "", ""),
			new JadeAssetInfo("word_泳", 			"IMAGE", "static.txt/word_泳", "", "", ""),
			new JadeAssetInfo("word_路", 			"IMAGE", "static.txt/word_路", "", "", ""),
			new JadeAssetInfo("word_很", 			"IMAGE", "static.txt/word_很", "", "", ""),
			new JadeAssetInfo("word_谢", 			"IMAGE", "static.txt/word_谢", "", "", ""),
			new JadeAssetInfo("word_矮", 			"IMAGE", "static.txt/word_矮", "", "", ""),
			new JadeAssetInfo("word_搬", 			"IMAGE", "static.txt/word_搬", "", "", ""),
			new JadeAssetInfo("word_就", 			"IMAGE", "static.txt/word_就", "", "", ""),
			new JadeAssetInfo("word_要", 			"IMAGE", "static.txt/word_要", "", "", ""),
			new JadeAssetInfo("word_友", 			"IMAGE", "static.txt/word_友", "", "", ""),
			new JadeAssetInfo("word_伞",			"IMAGE", "static.txt/word_伞", "", "", ""),
			new JadeAssetInfo("word_青",			"IMAGE", "static.txt/word_青", "", "", ""),
			new JadeAssetInfo("word_背",			"IMAGE", "static.txt/word_背", "", "", ""),
			new JadeAssetInfo("word_变",			"IMAGE", "static.txt/word_变", "", "", ""),
			
		};
	}
}
