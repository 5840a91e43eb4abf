/*
 * Configures a Book48 scene 2 card-clicking game. It declares twelve card positions, a hand
 * skeleton attached through an entity_creation value, card and star skeletons, six wrong and six
 * right images, voice and finish settings for each right answer, and two sets of finish images.
 * The right answers split into two groups of three, and the finish images follow the same split
 * with one set per group.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 游戏配置
 */
public class AssetInfoClickCard1Book48Scene2 extends JadeAssetInfo {

	public static String TYPE = "ai.chinese.content";

	/**
	 * The hand skeleton is not placed directly. Instead, create_blackboard_control is a VALUE
	 * whose entity_creation string names board_control_pos as its placeholder and
	 * blackboard_control as its asset_info, so renaming either key means editing that string too.
	 * star_placeholder and board_control_pos both sit at 600c, 400c.
	 */
	public AssetInfoClickCard1Book48Scene2() {
		// The twelve card_N positions equal the twelve answer images, six wrong and six right.
		// right1 to right3 all use the 1right1 region and right4 to right6 use 2right1. Each
		// rightN_voice is raw in group one and live in group two, and each rightN_finish holds its
		// group number, 1 or 2. In finishK_G, K is a step image from 1 to 4 and G is the group;
		// finish1_1 and finish4_1 share 523.0c, 728.5c. right_answer=right is the prefix shared by
		// the right keys.
		data = new JadeAssetInfo[] {
				new JadeAssetInfo("card_1", "POSITION", "", "157.0c", "536.5c"),
				new JadeAssetInfo("card_2", "POSITION", "", "663.0c", "144.5c"),
				new JadeAssetInfo("card_3", "POSITION", "", "1082.0c", "397.5c"),
				new JadeAssetInfo("card_4", "POSITION", "", "1055.0c", "130.5c"),
				new JadeAssetInfo("card_5", "POSITION", "", "272.0c", "271.5c"),
				new JadeAssetInfo("card_6", "POSITION", "", "609.0c", "524.5c"),
				new JadeAssetInfo("card_7", "POSITION", "", "853.0c", "277.5c"),
				new JadeAssetInfo("card_8", "POSITION", "", "387.0c", "448.5c"),
				new JadeAssetInfo("card_9", "POSITION", "", "126.0c", "117.5c"),
				new JadeAssetInfo("card_10", "POSITION", "", "910.0c", "542.5c"),
				new JadeAssetInfo("card_11", "POSITION", "", "567.0c", "313.5c"),
				new JadeAssetInfo("card_12", "POSITION", "", "456.0c", "92.5c"),

				new JadeAssetInfo("star_placeholder", "POSITION", "", "600c", "400c"),
				new JadeAssetInfo("board_control_pos", "POSITION", "", "600c", "400c"),

				new JadeAssetInfo("blackboard_control", "SPINE", "/spine/content/base/hand_1.skel", "", ""),
				new JadeAssetInfo("create_blackboard_control", "VALUE", "entity_creation:name=create_blackboard_control,class=attachment,placeholder=board_control_pos,asset_info=blackboard_control", "", ""),

				new JadeAssetInfo("card", "SPINE", "/spine/content/game/clickcard1/card_book48_scene2.skel", "", ""),
				new JadeAssetInfo("star", "SPINE", "/spine/content/base/star.skel", "", ""),

				// 点击音
				new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),

				new JadeAssetInfo("wrong1", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/1wrong1", "", ""),
				new JadeAssetInfo("wrong2", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/1wrong2", "", ""),
				new JadeAssetInfo("wrong3", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/1wrong3", "", ""),
				new JadeAssetInfo("wrong4", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/2wrong1", "", ""),
				new JadeAssetInfo("wrong5", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/2wrong2", "", ""),
				new JadeAssetInfo("wrong6", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/2wrong3", "", ""),

				new JadeAssetInfo("right1", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/1right1", "", ""),
				new JadeAssetInfo("right2", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/1right1", "", ""),
				new JadeAssetInfo("right3", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/1right1", "", ""),
				new JadeAssetInfo("right4", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/2right1", "", ""),
				new JadeAssetInfo("right5", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/2right1", "", ""),
				new JadeAssetInfo("right6", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/2right1", "", ""),
				new JadeAssetInfo("right1_voice", "VALUE", "raw", "", ""),
				new JadeAssetInfo("right2_voice", "VALUE", "raw", "", ""),
				new JadeAssetInfo("right3_voice", "VALUE", "raw", "", ""),
				new JadeAssetInfo("right4_voice", "VALUE", "live", "", ""),
				new JadeAssetInfo("right5_voice", "VALUE", "live", "", ""),
				new JadeAssetInfo("right6_voice", "VALUE", "live", "", ""),
				new JadeAssetInfo("right1_finish", "VALUE", "1", "", ""),
				new JadeAssetInfo("right2_finish", "VALUE", "1", "", ""),
				new JadeAssetInfo("right3_finish", "VALUE", "1", "", ""),
				new JadeAssetInfo("right4_finish", "VALUE", "2", "", ""),
				new JadeAssetInfo("right5_finish", "VALUE", "2", "", ""),
				new JadeAssetInfo("right6_finish", "VALUE", "2", "", ""),

				new JadeAssetInfo("finish1_1", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/1step_groove", "523.0c",	"728.5c"),
				new JadeAssetInfo("finish2_1", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/1step1", "524.0c", "760.5c"),
				new JadeAssetInfo("finish3_1", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/1step2", "523.0c", "743.5c"),
				new JadeAssetInfo("finish4_1", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/1step3", "523.0c", "728.5c"),

				new JadeAssetInfo("finish1_2", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/2step_groove", "626.5c",	"729.5c"),
				new JadeAssetInfo("finish2_2", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/2step1", "624.5c", "761.5c"),
				new JadeAssetInfo("finish3_2", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/2step2", "626.5c", "744.5c"),
				new JadeAssetInfo("finish4_2", "IMAGE", "/image/content/game/clickcard1/book48_scene2.txt/2step3", "618.0c", "731.0c"),

				// 控制器信息
				new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=click_card1,right_answer=right", "", ""),

				new JadeAssetInfo("parameter", "VALUE", "parameter:reserved_asset=star", "", ""),
		};
	}
}
