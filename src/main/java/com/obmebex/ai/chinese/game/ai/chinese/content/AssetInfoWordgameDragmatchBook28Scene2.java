/*
 * Builds the asset table for a two-slot drag-and-match scene by filling the inherited data array
 * with JadeAssetInfo entries. Each entry takes a key, a kind (IMAGE, POSITION, VALUE, SPINE or
 * SOUND), a path or value string, and two coordinate strings. Entries refer to one another by key,
 * so renaming a key means updating every string that names it.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfoWordgameDragmatchBook28Scene2 extends JadeAssetInfo {

	/**
	 * Same category string as the other word-game asset classes in this package.
	 */
	public static String TYPE = "ai.chinese.content";

	public AssetInfoWordgameDragmatchBook28Scene2() {
		// Slot N links select_pos_N, finish_pos_N, bound_pos_N, bound_size_N and the right_*_N
		// entries, and each right_pointer_N holds a finish_pos key. bound_pos_N matches site_N's
		// position; for example, bound_pos_2 and site_2 both sit at 298.0c, 215.0c. The image
		// paths keep a literal {1} segment. create_blackboard_control names board_control_pos and
		// blackboard_control as its placeholder and asset_info, so both keys must stay in this
		// array.
		data = new JadeAssetInfo[] {
			new JadeAssetInfo("site_1", "IMAGE", "/image/content/phrase/{1}.txt/site1", "298.0c", "624.0c"),
			new JadeAssetInfo("site_2", "IMAGE", "/image/content/phrase/{1}.txt/site2", "298.0c", "215.0c"),
			new JadeAssetInfo("select_pos_1", "POSITION", "", "718.0c", "335.5c"),
			new JadeAssetInfo("select_pos_2", "POSITION", "", "1014.0c", "332.5c"),
			new JadeAssetInfo("finish_pos_1", "POSITION", "", "298.0c", "527.0c"),
			new JadeAssetInfo("finish_pos_2", "POSITION", "", "298.0c", "118.0c"),
			new JadeAssetInfo("bound_pos_1", "POSITION", "", "298.0c", "624.0c"),
			new JadeAssetInfo("bound_pos_2", "POSITION", "", "298.0c", "215.0c"),
			new JadeAssetInfo("bound_size_1", "POSITION", "", "!282.0", "!396.0"),
			new JadeAssetInfo("bound_size_2", "POSITION", "", "!282.0", "!396.0"),
			new JadeAssetInfo("right_1", "IMAGE", "/image/content/phrase/{1}.txt/finish1", "", ""),
			new JadeAssetInfo("right_2", "IMAGE", "/image/content/phrase/{1}.txt/finish2", "", ""),
			new JadeAssetInfo("right_name_1", "VALUE", "shouyishang", "", ""),
			new JadeAssetInfo("right_name_2", "VALUE", "shouyixia", "", ""),
			new JadeAssetInfo("right_voice_1", "VALUE", "shouyishang", "", ""),
			new JadeAssetInfo("right_voice_2", "VALUE", "shouyixia", "", ""),
			new JadeAssetInfo("right_pointer_1", "VALUE", "finish_pos_1", "", ""),
			new JadeAssetInfo("right_pointer_2", "VALUE", "finish_pos_2", "", ""),
			new JadeAssetInfo("board_control_pos", "POSITION", "", "602.0c", "400c"),
			new JadeAssetInfo("blackboard_control", "SPINE", "/spine/content/base/hand_1.skel", "", ""),
			new JadeAssetInfo("create_blackboard_control", "VALUE", "entity_creation:name=create_blackboard_control,class=attachment,placeholder=board_control_pos,asset_info=blackboard_control", "", ""),
			new JadeAssetInfo("bone_drag", "SPINE", "/spine/function/bone_drag.skel", "", ""),
			new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),
			new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=wordgame_dragmatch", "", ""), };
	}

}
