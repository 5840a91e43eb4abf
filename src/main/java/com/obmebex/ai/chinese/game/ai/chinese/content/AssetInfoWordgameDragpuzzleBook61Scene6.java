/*
 * Fills the inherited data array for a drag-puzzle scene with a blackboard image, four groove
 * images split into two pairs, four white_N images, four select positions and four finish
 * positions. group_N lists its groove keys as a comma-separated VALUE, and right_pointer_N and
 * right_voice_N give each pair's answer. Changing grooves therefore means keeping the group lists,
 * white names and pointers consistent with one another.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfoWordgameDragpuzzleBook61Scene6 extends JadeAssetInfo {

	/**
	 * Same category string as the other word-game asset classes in this package.
	 */
	public static String TYPE = "ai.chinese.content";

	public AssetInfoWordgameDragpuzzleBook61Scene6() {
		// Each finish_pos_N equals groove_N's coordinates; for example, finish_pos_3 and groove_3
		// are both at 721.0c, 265.0c. right_pointer_N joins the white names of group N's two
		// grooves with an underscore. group_1 covers grooves 1 and 2, named fast and fun, giving
		// fast_fun; group_2 gives fun and garden, hence fun_garden. white_name_2 and white_name_3
		// are both fun, so two white images carry the same name.
		data = new JadeAssetInfo[] {
			new JadeAssetInfo("blackboard", "IMAGE", "/image/content/game/wordgamedragpuzzle/blackboard_book61_scene6.png", "605.5c", "414.0c"),
			new JadeAssetInfo("groove_1", "IMAGE", "/image/content/game/wordgamedragpuzzle/book61_scene6.txt/groove1", "332.0c", "265.0c"),
			new JadeAssetInfo("groove_2", "IMAGE", "/image/content/game/wordgamedragpuzzle/book61_scene6.txt/groove2", "451.0c", "265.0c"),
			new JadeAssetInfo("groove_3", "IMAGE", "/image/content/game/wordgamedragpuzzle/book61_scene6.txt/groove3", "721.0c", "265.0c"),
			new JadeAssetInfo("groove_4", "IMAGE", "/image/content/game/wordgamedragpuzzle/book61_scene6.txt/groove4", "840.0c", "265.0c"),
			new JadeAssetInfo("group_1", "VALUE", "groove_1,groove_2", "", ""),
			new JadeAssetInfo("group_2", "VALUE", "groove_3,groove_4", "", ""),
			new JadeAssetInfo("select_pos_1", "POSITION", "", "292.0c", "538.0c"),
			new JadeAssetInfo("select_pos_2", "POSITION", "", "466.0c", "589.0c"),
			new JadeAssetInfo("select_pos_3", "POSITION", "", "663.0c", "524.0c"),
			new JadeAssetInfo("select_pos_4", "POSITION", "", "896.0c", "558.0c"),
			new JadeAssetInfo("finish_pos_1", "POSITION", "", "332.0c", "265.0c"),
			new JadeAssetInfo("finish_pos_2", "POSITION", "", "451.0c", "265.0c"),
			new JadeAssetInfo("finish_pos_3", "POSITION", "", "721.0c", "265.0c"),
			new JadeAssetInfo("finish_pos_4", "POSITION", "", "840.0c", "265.0c"),
			new JadeAssetInfo("white_1", "IMAGE", "/image/content/game/wordgamedragpuzzle/book61_scene6.txt/white1", "", ""),
			new JadeAssetInfo("white_2", "IMAGE", "/image/content/game/wordgamedragpuzzle/book61_scene6.txt/white2", "", ""),
			new JadeAssetInfo("white_3", "IMAGE", "/image/content/game/wordgamedragpuzzle/book61_scene6.txt/white3", "", ""),
			new JadeAssetInfo("white_4", "IMAGE", "/image/content/game/wordgamedragpuzzle/book61_scene6.txt/white4", "", ""),
			new JadeAssetInfo("white_name_1", "VALUE", "fast", "", ""),
			new JadeAssetInfo("white_name_2", "VALUE", "fun", "", ""),
			new JadeAssetInfo("white_name_3", "VALUE", "fun", "", ""),
			new JadeAssetInfo("white_name_4", "VALUE", "garden", "", ""),
			new JadeAssetInfo("right_pointer_1", "VALUE", "fast_fun", "", ""),
			new JadeAssetInfo("right_pointer_2", "VALUE", "fun_garden", "", ""),
			new JadeAssetInfo("right_voice_1", "VALUE", "kuaile", "", ""),
			new JadeAssetInfo("right_voice_2", "VALUE", "leyuan", "", ""),
			new JadeAssetInfo("bone_drag", "SPINE", "/spine/function/bone_drag.skel", "", ""),
			new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),
			new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=wordgame_dragpuzzle", "", ""), };
	}

}
