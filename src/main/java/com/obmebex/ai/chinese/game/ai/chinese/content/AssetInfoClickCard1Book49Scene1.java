/*
 * Configures a Book49 scene 1 card-clicking game with the same kinds of entries as the Book48
 * scene 2 table: card positions, a hand skeleton created through an entity_creation value, card
 * and star skeletons, wrong and right images, and a voice value for each right answer. Unlike that
 * table, it has no finish values or finish images.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 游戏配置
 */
public class AssetInfoClickCard1Book49Scene1 extends JadeAssetInfo {

	public static String TYPE = "ai.chinese.content";

	public AssetInfoClickCard1Book49Scene1() {
		// The eleven card_N positions equal eight wrong plus three right images, since 8 + 3 = 11.
		// wrong6 to wrong8 reuse the wrong1 to wrong3 regions and right1 to right3 all use right1,
		// so only six distinct regions are referenced. Every rightN_voice is sample.
		// right_answer=right is the prefix of the right keys, and reserved_asset=star names the
		// star skeleton entry.
		data = new JadeAssetInfo[] {
				new JadeAssetInfo("card_1", "POSITION", "", "129.0c", "186.5c"),
				new JadeAssetInfo("card_2", "POSITION", "", "486.0c", "388.5c"),
				new JadeAssetInfo("card_3", "POSITION", "", "1039.0c", "131.5c"),
				new JadeAssetInfo("card_4", "POSITION", "", "725.0c", "158.5c"),
				new JadeAssetInfo("card_5", "POSITION", "", "132.0c", "544.5c"),
				new JadeAssetInfo("card_6", "POSITION", "", "278.0c", "347.5c"),
				new JadeAssetInfo("card_7", "POSITION", "", "901.0c", "296.5c"),
				new JadeAssetInfo("card_8", "POSITION", "", "594.0c", "567.5c"),
				new JadeAssetInfo("card_9", "POSITION", "", "777.0c", "466.5c"),
				new JadeAssetInfo("card_10", "POSITION", "", "393.0c", "124.5c"),
				new JadeAssetInfo("card_11", "POSITION", "", "1072.0c", "517.5c"),
			
				new JadeAssetInfo("star_placeholder", "POSITION", "", "600c", "400c"),
				new JadeAssetInfo("board_control_pos", "POSITION", "", "600c", "400c"),

				new JadeAssetInfo("blackboard_control", "SPINE", "/spine/content/base/hand_1.skel", "", ""),
				new JadeAssetInfo("create_blackboard_control", "VALUE", "entity_creation:name=create_blackboard_control,class=attachment,placeholder=board_control_pos,asset_info=blackboard_control", "", ""),

				new JadeAssetInfo("card", "SPINE", "/spine/content/game/clickcard1/card_book41_scene1.skel", "", ""),
				new JadeAssetInfo("star", "SPINE", "/spine/content/base/star.skel", "", ""),
				// 点击音
				new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),
				new JadeAssetInfo("wrong1", "IMAGE", "/image/content/game/clickcard1/book49_scene1.txt/wrong1", "", ""),
				new JadeAssetInfo("wrong2", "IMAGE", "/image/content/game/clickcard1/book49_scene1.txt/wrong2", "", ""),
				new JadeAssetInfo("wrong3", "IMAGE", "/image/content/game/clickcard1/book49_scene1.txt/wrong3", "", ""),
				new JadeAssetInfo("wrong4", "IMAGE", "/image/content/game/clickcard1/book49_scene1.txt/wrong4", "", ""),
				new JadeAssetInfo("wrong5", "IMAGE", "/image/content/game/clickcard1/book49_scene1.txt/wrong5", "", ""),
				new JadeAssetInfo("wrong6", "IMAGE", "/image/content/game/clickcard1/book49_scene1.txt/wrong1", "", ""),
				new JadeAssetInfo("wrong7", "IMAGE", "/image/content/game/clickcard1/book49_scene1.txt/wrong2", "", ""),
				new JadeAssetInfo("wrong8", "IMAGE", "/image/content/game/clickcard1/book49_scene1.txt/wrong3", "", ""),
				new JadeAssetInfo("right1", "IMAGE", "/image/content/game/clickcard1/book49_scene1.txt/right1", "", ""),
				new JadeAssetInfo("right2", "IMAGE", "/image/content/game/clickcard1/book49_scene1.txt/right1", "", ""),
				new JadeAssetInfo("right3", "IMAGE", "/image/content/game/clickcard1/book49_scene1.txt/right1", "", ""),
				//语音文件
				new JadeAssetInfo("right1_voice", "VALUE", "sample", "", ""),
				new JadeAssetInfo("right2_voice", "VALUE", "sample", "", ""),
				new JadeAssetInfo("right3_voice", "VALUE", "sample", "", ""),

				// 控制器信息
				new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=click_card1,right_answer=right", "", ""),

				new JadeAssetInfo("parameter", "VALUE", "parameter:reserved_asset=star", "", ""),
		};
	}
}
