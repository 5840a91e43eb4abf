/*
 * Supplies the asset table for a six-slot drag-and-match scene, filling the inherited data array
 * with JadeAssetInfo entries keyed by name. The six site images form one row at y 730.5c to
 * 731.0c, while the select positions are scattered lower down. Each slot index N ties together
 * select_pos_N, finish_pos_N, bound_pos_N, bound_size_N, right_N, right_name_N, right_voice_N and
 * right_pointer_N. Adding or removing a slot therefore means touching every one of these groups.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfoWordgameDragmatchBook61Scene2 extends JadeAssetInfo {

	/**
	 * Same category string as the other word-game asset classes in this package.
	 */
	public static String TYPE = "ai.chinese.content";

	/**
	 * The table is a fixed literal, so each instance gets the same entries without reading or
	 * computing anything.
	 */
	public AssetInfoWordgameDragmatchBook61Scene2() {
		// finish_pos_N and bound_pos_N both copy site_N's coordinates exactly, including the
		// differing y values on sites 2 and 6 (311.5c, 731.0c and 1119.5c, 731.0c). Bound sizes
		// come in two shapes: slots 2 and 6 use !125.0 by !124.0, and the other four use !224.0 by
		// !125.0. Select positions are not in row order; for example, select_pos_1 sits at 910.5c
		// while select_pos_2 is at 169.5c. For each slot, right_name_N and right_voice_N hold the
		// same word, and right_pointer_N names finish_pos_N.
		data = new JadeAssetInfo[] {
			new JadeAssetInfo("site_1", "IMAGE", "/image/content/game/wordgamedragmatch/book61_scene2.txt/site1", "136.0c", "730.5c"),
			new JadeAssetInfo("site_2", "IMAGE", "/image/content/game/wordgamedragmatch/book61_scene2.txt/site2", "311.5c", "731.0c"),
			new JadeAssetInfo("site_3", "IMAGE", "/image/content/game/wordgamedragmatch/book61_scene2.txt/site3", "487.0c", "730.5c"),
			new JadeAssetInfo("site_4", "IMAGE", "/image/content/game/wordgamedragmatch/book61_scene2.txt/site4", "715.0c", "730.5c"),
			new JadeAssetInfo("site_5", "IMAGE", "/image/content/game/wordgamedragmatch/book61_scene2.txt/site5", "943.0c", "730.5c"),
			new JadeAssetInfo("site_6", "IMAGE", "/image/content/game/wordgamedragmatch/book61_scene2.txt/site6", "1119.5c", "731.0c"),
			new JadeAssetInfo("select_pos_1", "POSITION", "", "910.5c", "208.5c"),
			new JadeAssetInfo("select_pos_2", "POSITION", "", "169.5c", "236.5c"),
			new JadeAssetInfo("select_pos_3", "POSITION", "", "221.0c", "415.0c"),
			new JadeAssetInfo("select_pos_4", "POSITION", "", "973.0c", "437.0c"),
			new JadeAssetInfo("select_pos_5", "POSITION", "", "500.0c", "223.0c"),
			new JadeAssetInfo("select_pos_6", "POSITION", "", "611.0c", "483.0c"),
			new JadeAssetInfo("finish_pos_1", "POSITION", "", "136.0c", "730.5c"),
			new JadeAssetInfo("finish_pos_2", "POSITION", "", "311.5c", "731.0c"),
			new JadeAssetInfo("finish_pos_3", "POSITION", "", "487.0c", "730.5c"),
			new JadeAssetInfo("finish_pos_4", "POSITION", "", "715.0c", "730.5c"),
			new JadeAssetInfo("finish_pos_5", "POSITION", "", "943.0c", "730.5c"),
			new JadeAssetInfo("finish_pos_6", "POSITION", "", "1119.5c", "731.0c"),
			new JadeAssetInfo("bound_pos_1", "POSITION", "", "136.0c", "730.5c"),
			new JadeAssetInfo("bound_pos_2", "POSITION", "", "311.5c", "731.0c"),
			new JadeAssetInfo("bound_pos_3", "POSITION", "", "487.0c", "730.5c"),
			new JadeAssetInfo("bound_pos_4", "POSITION", "", "715.0c", "730.5c"),
			new JadeAssetInfo("bound_pos_5", "POSITION", "", "943.0c", "730.5c"),
			new JadeAssetInfo("bound_pos_6", "POSITION", "", "1119.5c", "731.0c"),
			new JadeAssetInfo("bound_size_1", "POSITION", "", "!224.0", "!125.0"),
			new JadeAssetInfo("bound_size_2", "POSITION", "", "!125.0", "!124.0"),
			new JadeAssetInfo("bound_size_3", "POSITION", "", "!224.0", "!125.0"),
			new JadeAssetInfo("bound_size_4", "POSITION", "", "!224.0", "!125.0"),
			new JadeAssetInfo("bound_size_5", "POSITION", "", "!224.0", "!125.0"),
			new JadeAssetInfo("bound_size_6", "POSITION", "", "!125.0", "!124.0"),
			new JadeAssetInfo("right_1", "IMAGE", "/image/content/game/wordgamedragmatch/book61_scene2.txt/finish1", "", ""),
			new JadeAssetInfo("right_2", "IMAGE", "/image/content/game/wordgamedragmatch/book61_scene2.txt/finish2", "", ""),
			new JadeAssetInfo("right_3", "IMAGE", "/image/content/game/wordgamedragmatch/book61_scene2.txt/finish3", "", ""),
			new JadeAssetInfo("right_4", "IMAGE", "/image/content/game/wordgamedragmatch/book61_scene2.txt/finish4", "", ""),
			new JadeAssetInfo("right_5", "IMAGE", "/image/content/game/wordgamedragmatch/book61_scene2.txt/finish5", "", ""),
			new JadeAssetInfo("right_6", "IMAGE", "/image/content/game/wordgamedragmatch/book61_scene2.txt/finish6", "", ""),
			new JadeAssetInfo("right_name_1", "VALUE", "tamen", "", ""),
			new JadeAssetInfo("right_name_2", "VALUE", "to", "", ""),
			new JadeAssetInfo("right_name_3", "VALUE", "kaishi", "", ""),
			new JadeAssetInfo("right_name_4", "VALUE", "ziji", "", ""),
			new JadeAssetInfo("right_name_5", "VALUE", "shenghuo", "", ""),
			new JadeAssetInfo("right_name_6", "VALUE", "liao", "", ""),
			new JadeAssetInfo("right_voice_1", "VALUE", "tamen", "", ""),
			new JadeAssetInfo("right_voice_2", "VALUE", "to", "", ""),
			new JadeAssetInfo("right_voice_3", "VALUE", "kaishi", "", ""),
			new JadeAssetInfo("right_voice_4", "VALUE", "ziji", "", ""),
			new JadeAssetInfo("right_voice_5", "VALUE", "shenghuo", "", ""),
			new JadeAssetInfo("right_voice_6", "VALUE", "liao", "", ""),
			new JadeAssetInfo("right_pointer_1", "VALUE", "finish_pos_1", "", ""),
			new JadeAssetInfo("right_pointer_2", "VALUE", "finish_pos_2", "", ""),
			new JadeAssetInfo("right_pointer_3", "VALUE", "finish_pos_3", "", ""),
			new JadeAssetInfo("right_pointer_4", "VALUE", "finish_pos_4", "", ""),
			new JadeAssetInfo("right_pointer_5", "VALUE", "finish_pos_5", "", ""),
			new JadeAssetInfo("right_pointer_6", "VALUE", "finish_pos_6", "", ""),
			new JadeAssetInfo("bone_drag", "SPINE", "/spine/function/bone_drag.skel", "", ""),
			new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),
			new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=wordgame_dragmatch", "", ""), };
	}

}
