/*
 * Fills the inherited data array with the assets for a three-slot drag-and-match scene with three
 * site images. Each slot index keeps a select position, a finish position, a bound rectangle, and
 * right-answer image, name, voice and pointer entries.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfoWordgameDragmatchBook61Scene3 extends JadeAssetInfo {

	/**
	 * Same category string as the other word-game asset classes in this package.
	 */
	public static String TYPE = "ai.chinese.content";

	public AssetInfoWordgameDragmatchBook61Scene3() {
		// Here bound_pos_N equals site_N, but finish_pos_N sits at a different y. For example,
		// site_1 is at 230.5c, 310.5c while finish_pos_1 is at 229.5c, 488.5c. Select positions
		// share y 682.5c and reuse their finish x, such as 605.5c for slot 2. All three bound
		// sizes are !381.0 by !543.0, and right_name_N equals right_voice_N for each slot.
		data = new JadeAssetInfo[] {
			new JadeAssetInfo("site_1", "IMAGE", "/image/content/game/wordgamedragmatch/book61_scene3.txt/site1", "230.5c", "310.5c"),
			new JadeAssetInfo("site_2", "IMAGE", "/image/content/game/wordgamedragmatch/book61_scene3.txt/site2", "601.5c", "310.5c"),
			new JadeAssetInfo("site_3", "IMAGE", "/image/content/game/wordgamedragmatch/book61_scene3.txt/site3", "974.5c", "310.5c"),
			new JadeAssetInfo("select_pos_1", "POSITION", "", "229.5c", "682.5c"),
			new JadeAssetInfo("select_pos_2", "POSITION", "", "605.5c", "682.5c"),
			new JadeAssetInfo("select_pos_3", "POSITION", "", "980.5c", "682.5c"),
			new JadeAssetInfo("finish_pos_1", "POSITION", "", "229.5c", "488.5c"),
			new JadeAssetInfo("finish_pos_2", "POSITION", "", "605.5c", "488.5c"),
			new JadeAssetInfo("finish_pos_3", "POSITION", "", "980.5c", "488.5c"),
			new JadeAssetInfo("bound_pos_1", "POSITION", "", "230.5c", "310.5c"),
			new JadeAssetInfo("bound_pos_2", "POSITION", "", "601.5c", "310.5c"),
			new JadeAssetInfo("bound_pos_3", "POSITION", "", "974.5c", "310.5c"),
			new JadeAssetInfo("bound_size_1", "POSITION", "", "!381.0", "!543.0"),
			new JadeAssetInfo("bound_size_2", "POSITION", "", "!381.0", "!543.0"),
			new JadeAssetInfo("bound_size_3", "POSITION", "", "!381.0", "!543.0"),
			new JadeAssetInfo("right_1", "IMAGE", "/image/content/game/wordgamedragmatch/book61_scene3.txt/finish1", "", ""),
			new JadeAssetInfo("right_2", "IMAGE", "/image/content/game/wordgamedragmatch/book61_scene3.txt/finish2", "", ""),
			new JadeAssetInfo("right_3", "IMAGE", "/image/content/game/wordgamedragmatch/book61_scene3.txt/finish3", "", ""),
			new JadeAssetInfo("right_name_1", "VALUE", "yijian", "", ""),
			new JadeAssetInfo("right_name_2", "VALUE", "liangjian", "", ""),
			new JadeAssetInfo("right_name_3", "VALUE", "sanjian", "", ""),
			new JadeAssetInfo("right_voice_1", "VALUE", "yijian", "", ""),
			new JadeAssetInfo("right_voice_2", "VALUE", "liangjian", "", ""),
			new JadeAssetInfo("right_voice_3", "VALUE", "sanjian", "", ""),
			new JadeAssetInfo("right_pointer_1", "VALUE", "finish_pos_1", "", ""),
			new JadeAssetInfo("right_pointer_2", "VALUE", "finish_pos_2", "", ""),
			new JadeAssetInfo("right_pointer_3", "VALUE", "finish_pos_3", "", ""),
			new JadeAssetInfo("bone_drag", "SPINE", "/spine/function/bone_drag.skel", "", ""),
			new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),
			new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=wordgame_dragmatch", "", ""), };
	}

}
