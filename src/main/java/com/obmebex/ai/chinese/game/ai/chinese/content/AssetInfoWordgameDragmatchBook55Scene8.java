/*
 * Lists the assets for a drag-and-match scene by filling the inherited data array with keyed
 * JadeAssetInfo entries. The scene has a blackboard image and seven site images but only three
 * slots. Slot entries share a numeric suffix, and VALUE strings such as right_pointer_N point back
 * to other keys in the same array. The suffixes and key names must therefore stay in step when
 * slots are added or removed.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfoWordgameDragmatchBook55Scene8 extends JadeAssetInfo {

	/**
	 * Same category string as the other word-game asset classes in this package.
	 */
	public static String TYPE = "ai.chinese.content";

	public AssetInfoWordgameDragmatchBook55Scene8() {
		// Finish and bound positions reuse site coordinates, though not in site order. Slot 1
		// lands on site_1 (130.0c, 292.5c), slot 2 on site_5 (760.0c, 292.5c) and slot 3 on site_6
		// (918.0c, 292.5c). Sites 2, 3, 4 and 7 get no finish or bound entry. All three bound
		// sizes are !150.0 by !149.0, and each right_name_N carries the same text as
		// right_voice_N.
		data = new JadeAssetInfo[] {
			new JadeAssetInfo("blackboard", "IMAGE", "/image/content/game/wordgamedragmatch/blackboard_book45_scene7.png", "601.0c", "398.5c"),
			new JadeAssetInfo("site_1", "IMAGE", "/image/content/game/wordgamedragmatch/book55_scene8.txt/site1", "130.0c", "292.5c"),
			new JadeAssetInfo("site_2", "IMAGE", "/image/content/game/wordgamedragmatch/book55_scene8.txt/site2", "288.0c", "292.5c"),
			new JadeAssetInfo("site_3", "IMAGE", "/image/content/game/wordgamedragmatch/book55_scene8.txt/site3", "445.0c", "292.5c"),
			new JadeAssetInfo("site_4", "IMAGE", "/image/content/game/wordgamedragmatch/book55_scene8.txt/site4", "603.0c", "292.5c"),
			new JadeAssetInfo("site_5", "IMAGE", "/image/content/game/wordgamedragmatch/book55_scene8.txt/site5", "760.0c", "292.5c"),
			new JadeAssetInfo("site_6", "IMAGE", "/image/content/game/wordgamedragmatch/book55_scene8.txt/site6", "918.0c", "292.5c"),
			new JadeAssetInfo("site_7", "IMAGE", "/image/content/game/wordgamedragmatch/book55_scene8.txt/site7", "1076.0c", "292.5c"),
			new JadeAssetInfo("select_pos_1", "POSITION", "", "335.0c", "567.5c"),
			new JadeAssetInfo("select_pos_2", "POSITION", "", "591.0c", "567.5c"),
			new JadeAssetInfo("select_pos_3", "POSITION", "", "848.0c", "567.5c"),
			new JadeAssetInfo("finish_pos_1", "POSITION", "", "130.0c", "292.5c"),
			new JadeAssetInfo("finish_pos_2", "POSITION", "", "760.0c", "292.5c"),
			new JadeAssetInfo("finish_pos_3", "POSITION", "", "918.0c", "292.5c"),
			new JadeAssetInfo("bound_pos_1", "POSITION", "", "130.0c", "292.5c"),
			new JadeAssetInfo("bound_pos_2", "POSITION", "", "760.0c", "292.5c"),
			new JadeAssetInfo("bound_pos_3", "POSITION", "", "918.0c", "292.5c"),
			new JadeAssetInfo("bound_size_1", "POSITION", "", "!150.0", "!149.0"),
			new JadeAssetInfo("bound_size_2", "POSITION", "", "!150.0", "!149.0"),
			new JadeAssetInfo("bound_size_3", "POSITION", "", "!150.0", "!149.0"),
			new JadeAssetInfo("right_1", "IMAGE", "/image/content/game/wordgamedragmatch/book55_scene8.txt/finish1", "", ""),
			new JadeAssetInfo("right_2", "IMAGE", "/image/content/game/wordgamedragmatch/book55_scene8.txt/finish2", "", ""),
			new JadeAssetInfo("right_3", "IMAGE", "/image/content/game/wordgamedragmatch/book55_scene8.txt/finish3", "", ""),
			new JadeAssetInfo("right_name_1", "VALUE", "original", "", ""),
			new JadeAssetInfo("right_name_2", "VALUE", "ping", "", ""),
			new JadeAssetInfo("right_name_3", "VALUE", "pong", "", ""),
			new JadeAssetInfo("right_voice_1", "VALUE", "original", "", ""),
			new JadeAssetInfo("right_voice_2", "VALUE", "ping", "", ""),
			new JadeAssetInfo("right_voice_3", "VALUE", "pong", "", ""),
			new JadeAssetInfo("right_pointer_1", "VALUE", "finish_pos_1", "", ""),
			new JadeAssetInfo("right_pointer_2", "VALUE", "finish_pos_2", "", ""),
			new JadeAssetInfo("right_pointer_3", "VALUE", "finish_pos_3", "", ""),
			new JadeAssetInfo("bone_drag", "SPINE", "/spine/function/bone_drag.skel", "", ""),
			new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),
			new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=wordgame_dragmatch", "", ""), };
	}

}
