/*
 * Builds the asset table for the book35 finish scene. The constructor fills the inherited data
 * array with JadeAssetInfo entries for a background image, Spine skeletons, six named positions
 * and one image per character. TYPE supplies the name that Book35FinishGame reports from getName.
 */
package com.obmebex.ai.chinese.x.game.book35.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	/**
	 * Book35FinishGame.getName returns this string, so it is the name the game reports. It is a
	 * non-final static, so every reader sees whatever value it currently holds.
	 */
	public static String TYPE = "book35.finish";

	/**
	 * Each construction replaces data with a new array; nothing is appended to an array set
	 * earlier.
	 */
	public AssetInfo() {
		// Entries are grouped as scene images, bag and bubble, progress, ribbon and rank
		// skeletons, six POSITION entries and word images. POSITION entries have an empty path and
		// only their fourth and fifth arguments set. Each word entry's key is "word_" plus one
		// character, and its path is "static.txt/word_" plus the same character.
		data = new JadeAssetInfo[] {
				new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
				new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),

				new JadeAssetInfo("bag", "SPINE", "bag.skel", "600c", "400c", ""),
				new JadeAssetInfo("bubble", "SPINE", "bubble.skel", "", "", ""),

				new JadeAssetInfo("progress", "SPINE", "progress_bar.skel", "600c", "400c", ""),
				new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
				new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),

				new JadeAssetInfo("position_1", "POSITION", "", "962.5c", "487.0c", ""),
				new JadeAssetInfo("position_2", "POSITION", "", "143.5c", "526.0c", ""),
				new JadeAssetInfo("position_3", "POSITION", "", "366.5c", "372.0c", ""),
				new JadeAssetInfo("position_4", "POSITION", "", "189.5c", "125.0c", ""),
				new JadeAssetInfo("position_5", "POSITION", "", "532.5c", "126.0c", ""),
				new JadeAssetInfo("position_6", "POSITION", "", "851.5c", "182.0c", ""),

				new JadeAssetInfo("word_东", "IMAGE", "static.txt/word_东", "", "", ""),
				new JadeAssetInfo("word_包", "IMAGE", "static.txt/word_包", "", "", ""),
				new JadeAssetInfo("word_尺", "IMAGE", "static.txt/word_尺", "", "", ""),
				new JadeAssetInfo("word_文", "IMAGE", "static.txt/word_文", "", "", ""),
				new JadeAssetInfo("word_背", "IMAGE", "static.txt/word_背", "", "", ""),
				new JadeAssetInfo("word_西", "IMAGE", "static.txt/word_西", "", "", ""),
				new JadeAssetInfo("word_语", "IMAGE", "static.txt/word_语", "", "", ""),
				new JadeAssetInfo("word_打", "IMAGE", "static.txt/word_打", "", "", ""),
				new JadeAssetInfo("word_放", "IMAGE", "static.txt/word_放", "", "", ""),
				new JadeAssetInfo("word_点", "IMAGE", "static.txt/word_点", "", "", ""),
				new JadeAssetInfo("word_习", "IMAGE", "static.txt/word_习", "", "", ""),
				new JadeAssetInfo("word_声", "IMAGE", "static.txt/word_声", "", "", ""),
				new JadeAssetInfo("word_吃", "IMAGE", "static.txt/word_吃", "", "", ""),
				new JadeAssetInfo("word_真", "IMAGE", "static.txt/word_真", "", "", ""),
				new JadeAssetInfo("word_桃", "IMAGE", "static.txt/word_桃", "", "", ""),
				new JadeAssetInfo("word_菊", "IMAGE", "static.txt/word_菊", "", "", ""),
				new JadeAssetInfo("word_拿", "IMAGE", "static.txt/word_拿", "", "", ""),
				new JadeAssetInfo("word_坐", "IMAGE", "static.txt/word_坐", "", "", ""),
				new JadeAssetInfo("word_圆", "IMAGE", "static.txt/word_圆", "", "", ""),
				new JadeAssetInfo("word_画", "IMAGE", "static.txt/word_画", "", "", ""),
				new JadeAssetInfo("word_帮", "IMAGE", "static.txt/word_帮", "", "", ""),
				new JadeAssetInfo("word_想", "IMAGE", "static.txt/word_想", "", "", ""),
				new JadeAssetInfo("word_谢", "IMAGE", "static.txt/word_谢", "", "", ""),
				new JadeAssetInfo("word_明", "IMAGE", "static.txt/word_明", "", "", ""),
				new JadeAssetInfo("word_等", "IMAGE", "static.txt/word_等", "", "", ""),
				new JadeAssetInfo("word_迷", "IMAGE", "static.txt/word_迷", "", "", ""),
				new JadeAssetInfo("word_高", "IMAGE", "static.txt/word_高", "", "", ""),
				new JadeAssetInfo("word_球", "IMAGE", "static.txt/word_球", "", "", ""),
		};
	}

}
