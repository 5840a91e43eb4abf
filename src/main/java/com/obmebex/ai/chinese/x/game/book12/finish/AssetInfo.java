/*
 * Declares the book 12 finish game's assets as one JadeAssetInfo table keyed by name. It holds a
 * background image; Spine skeletons for the scene, gripper, houses, board, conveyor, progress bar
 * and ribbon; VALUE entries holding comma-separated numbers; and images for house parts and single
 * Chinese characters. The TYPE string also serves as the game's name through
 * Book12FinishGame.getName. An instance initializer puts the entries into the inherited data
 * field, so each new AssetInfo gets the same table.
 */
package com.obmebex.ai.chinese.x.game.book12.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	/**
	 * Public and not final, so any assignment changes what Book12FinishGame.getName returns from
	 * then on.
	 */
	public static String TYPE = "book12.finish";

	{
		// Only the scene-wide entries (scene_bg, scene, gripper, conveyor, progress, ribbon) carry
		// "600c" and "400c" in the fourth and fifth fields; the house and board skeletons and all
		// the images leave those fields empty. The ribbon gives a path with a leading slash, while
		// the other skeletons give bare file names. The three house_height values hold two, six
		// and two numbers, which match the two house_bottom, six house_mid and two house_top
		// images in count. Each of the five word_right_ characters (会, 回, 来, 玩, 走) also has a
		// plain word_ entry among the 25.
		this.data = new JadeAssetInfo[] {
				new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
				new JadeAssetInfo("scene", "SPINE", "scene_fg.skel", "600c", "400c", ""),
				new JadeAssetInfo("gripper", "SPINE", "gripper.skel", "600c", "400c", ""),

				new JadeAssetInfo("house_left", "SPINE", "house_left.skel", "", "", ""),
				new JadeAssetInfo("house_right", "SPINE", "house_right.skel", "", "", ""),
				new JadeAssetInfo("board", "SPINE", "board.skel", "", "", ""),
				new JadeAssetInfo("conveyor", "SPINE", "conveyor.skel", "600c", "400c", ""),
				new JadeAssetInfo("progress", "SPINE", "progress_bar.skel", "600c", "400c", ""),
				new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),

				new JadeAssetInfo("house_height_bottom", "VALUE", "165,202", "", "", ""),
				new JadeAssetInfo("house_height_mid", "VALUE", "177,210,151,174,205,160", "", "", ""),
				new JadeAssetInfo("house_height_top", "VALUE", "223,197", "", "", ""),

				new JadeAssetInfo("house_bottom_1", "IMAGE", "static.txt/house_bottom_1", "", "", ""),
				new JadeAssetInfo("house_bottom_2", "IMAGE", "static.txt/house_bottom_2", "", "", ""),

				new JadeAssetInfo("house_mid_1", "IMAGE", "static.txt/house_mid_1", "", "", ""),
				new JadeAssetInfo("house_mid_2", "IMAGE", "static.txt/house_mid_2", "", "", ""),
				new JadeAssetInfo("house_mid_3", "IMAGE", "static.txt/house_mid_3", "", "", ""),
				new JadeAssetInfo("house_mid_4", "IMAGE", "static.txt/house_mid_4", "", "", ""),
				new JadeAssetInfo("house_mid_5", "IMAGE", "static.txt/house_mid_5", "", "", ""),
				new JadeAssetInfo("house_mid_6", "IMAGE", "static.txt/house_mid_6", "", "", ""),

				new JadeAssetInfo("house_top_1", "IMAGE", "static.txt/house_top_1", "", "", ""),
				new JadeAssetInfo("house_top_2", "IMAGE", "static.txt/house_top_2", "", "", ""),

				new JadeAssetInfo("word_right_会", "IMAGE", "static.txt/word_right_会", "", "", ""),
				new JadeAssetInfo("word_right_回", "IMAGE", "static.txt/word_right_回", "", "", ""),
				new JadeAssetInfo("word_right_来", "IMAGE", "static.txt/word_right_来", "", "", ""),
				new JadeAssetInfo("word_right_玩", "IMAGE", "static.txt/word_right_玩", "", "", ""),
				new JadeAssetInfo("word_right_走", "IMAGE", "static.txt/word_right_走", "", "", ""),

				new JadeAssetInfo("word_上", "IMAGE", "static.txt/word_上", "", "", ""),
				new JadeAssetInfo("word_下", "IMAGE", "static.txt/word_下", "", "", ""),
				new JadeAssetInfo("word_也", "IMAGE", "static.txt/word_也", "", "", ""),
				new JadeAssetInfo("word_了", "IMAGE", "static.txt/word_了", "", "", ""),
				new JadeAssetInfo("word_人", "IMAGE", "static.txt/word_人", "", "", ""),
				new JadeAssetInfo("word_会", "IMAGE", "static.txt/word_会", "", "", ""),
				new JadeAssetInfo("word_右", "IMAGE", "static.txt/word_右", "", "", ""),
				new JadeAssetInfo("word_哥", "IMAGE", "static.txt/word_哥", "", "", ""),
				new JadeAssetInfo("word_回", "IMAGE", "static.txt/word_回", "", "", ""),
				new JadeAssetInfo("word_在", "IMAGE", "static.txt/word_在", "", "", ""),
				new JadeAssetInfo("word_大", "IMAGE", "static.txt/word_大", "", "", ""),
				new JadeAssetInfo("word_天", "IMAGE", "static.txt/word_天", "", "", ""),
				new JadeAssetInfo("word_姐", "IMAGE", "static.txt/word_姐", "", "", ""),
				new JadeAssetInfo("word_小", "IMAGE", "static.txt/word_小", "", "", ""),
				new JadeAssetInfo("word_左", "IMAGE", "static.txt/word_左", "", "", ""),
				new JadeAssetInfo("word_弟", "IMAGE", "static.txt/word_弟", "", "", ""),
				new JadeAssetInfo("word_手", "IMAGE", "static.txt/word_手", "", "", ""),
				new JadeAssetInfo("word_来", "IMAGE", "static.txt/word_来", "", "", ""),
				new JadeAssetInfo("word_玩", "IMAGE", "static.txt/word_玩", "", "", ""),
				new JadeAssetInfo("word_白", "IMAGE", "static.txt/word_白", "", "", ""),
				new JadeAssetInfo("word_花", "IMAGE", "static.txt/word_花", "", "", ""),
				new JadeAssetInfo("word_蓝", "IMAGE", "static.txt/word_蓝", "", "", ""),
				new JadeAssetInfo("word_走", "IMAGE", "static.txt/word_走", "", "", ""),
				new JadeAssetInfo("word_里", "IMAGE", "static.txt/word_里", "", "", ""),
				new JadeAssetInfo("word_飞", "IMAGE", "static.txt/word_飞", "", "", "")
		};
	}
}
