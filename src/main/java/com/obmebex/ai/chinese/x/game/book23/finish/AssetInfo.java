/*
 * Lists, in one table, the assets this finish scene declares: a background image, Spine skeletons
 * for the foreground, card, progress bar and star, part and whole images for five characters, an
 * order value per character, card positions, grouped finish positions and one extra file. The
 * constructor writes the table into the inherited data array, and the static TYPE string names the
 * set. Book23FinishGame returns that string from getName. Each entry carries a name, a type tag, a
 * path or value, and two coordinate strings.
 */
package com.obmebex.ai.chinese.x.game.book23.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	/**
	 * Public, static and not final, so every instance shares it; Book23FinishGame.getName reads
	 * it, so changing it also changes the game's name.
	 */
	public static String TYPE = "book23.finish";
	
	public AssetInfo() {
		// Character entries follow one pattern. Each character has numbered part images with "-1"
		// coordinates, a whole image with empty coordinates, and an order_ VALUE whose comma list
		// holds one number per part. For example, order_藏 "1,1,2,7" has four numbers, matching
		// word_藏_part_1 to _4. finish_pos_N_M holds N positions for each N from 1 to 5, fifteen
		// entries in all, next to three card_pos entries.
		data = new JadeAssetInfo[] {
			new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg" , "600c", "400c" , ""),
			new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel" , "600c", "400c" , ""),
			new JadeAssetInfo("card", "SPINE", "card.skel" , "", "" , ""),
			new JadeAssetInfo("progress", "SPINE", "progress_bar.skel" , "600c", "400c" , ""),
			new JadeAssetInfo("word_捉_part_1", "IMAGE", "static.txt/word_捉_part_1" , "-1", "-1" , ""),
			new JadeAssetInfo("word_捉_part_2", "IMAGE", "static.txt/word_捉_part_2" , "-1", "-1" , ""),
			new JadeAssetInfo("word_捉_part_3", "IMAGE", "static.txt/word_捉_part_3" , "-1", "-1" , ""),
			new JadeAssetInfo("word_捉", "IMAGE", "static.txt/word_捉" , "", "" , ""),
			new JadeAssetInfo("word_藏_part_1", "IMAGE", "static.txt/word_藏_part_1" , "-1", "-1" , ""),
			new JadeAssetInfo("word_藏_part_2", "IMAGE", "static.txt/word_藏_part_2" , "-1", "-1" , ""),
			new JadeAssetInfo("word_藏_part_3", "IMAGE", "static.txt/word_藏_part_3" , "-1", "-1" , ""),
			new JadeAssetInfo("word_藏_part_4", "IMAGE", "static.txt/word_藏_part_4" , "-1", "-1" , ""),
			new JadeAssetInfo("word_藏", "IMAGE", "static.txt/word_藏" , "", "" , ""),
			new JadeAssetInfo("word_迷_part_1", "IMAGE", "static.txt/word_迷_part_1" , "-1", "-1" , ""),
			new JadeAssetInfo("word_迷_part_2", "IMAGE", "static.txt/word_迷_part_2" , "-1", "-1" , ""),
			new JadeAssetInfo("word_迷_part_3", "IMAGE", "static.txt/word_迷_part_3" , "-1", "-1" , ""),
			new JadeAssetInfo("word_迷", "IMAGE", "static.txt/word_迷" , "", "" , ""),
			new JadeAssetInfo("word_鸡_part_1", "IMAGE", "static.txt/word_鸡_part_1" , "-1", "-1" , ""),
			new JadeAssetInfo("word_鸡_part_2", "IMAGE", "static.txt/word_鸡_part_2" , "-1", "-1" , ""),
			new JadeAssetInfo("word_鸡", "IMAGE", "static.txt/word_鸡" , "", "" , ""),
			new JadeAssetInfo("word_鸭_part_1", "IMAGE", "static.txt/word_鸭_part_1" , "-1", "-1" , ""),
			new JadeAssetInfo("word_鸭_part_2", "IMAGE", "static.txt/word_鸭_part_2" , "-1", "-1" , ""),
			new JadeAssetInfo("word_鸭_part_3", "IMAGE", "static.txt/word_鸭_part_3" , "-1", "-1" , ""),
			new JadeAssetInfo("word_鸭", "IMAGE", "static.txt/word_鸭" , "", "" , ""),
			new JadeAssetInfo("order_捉", "VALUE", "1,1,5" , "", "" , ""),
			new JadeAssetInfo("order_迷", "VALUE", "6,3,4" , "", "" , ""),
			new JadeAssetInfo("order_藏", "VALUE", "1,1,2,7" , "", "" , ""),
			new JadeAssetInfo("order_鸡", "VALUE", "4,5" , "", "" , ""),
			new JadeAssetInfo("order_鸭", "VALUE", "1,1,7" , "", "" , ""),
			new JadeAssetInfo("card_pos_1", "POSITION", "", "1010.0c", "307.5c" , ""),
			new JadeAssetInfo("card_pos_2", "POSITION", "", "305.0c", "424.5c" , ""),
			new JadeAssetInfo("card_pos_3", "POSITION", "", "737.0c", "386.5c" , ""),
			new JadeAssetInfo("star", "SPINE", "/spine/star_1.skel" , "", "" , ""),
			new JadeAssetInfo("finish_pos_1_1", "POSITION", "", "609.0c", "366.5c" , ""),
			new JadeAssetInfo("finish_pos_2_1", "POSITION", "", "396.0c", "378.5c" , ""),
			new JadeAssetInfo("finish_pos_2_2", "POSITION", "", "820.0c", "378.5c" , ""),
			new JadeAssetInfo("finish_pos_3_1", "POSITION", "", "278.0c", "398.5c" , ""),
			new JadeAssetInfo("finish_pos_3_2", "POSITION", "", "625.0c", "300.5c" , ""),
			new JadeAssetInfo("finish_pos_3_3", "POSITION", "", "959.0c", "389.5c" , ""),
			new JadeAssetInfo("finish_pos_4_1", "POSITION", "", "243.0c", "307.5c" , ""),
			new JadeAssetInfo("finish_pos_4_2", "POSITION", "", "677.0c", "199.5c" , ""),
			new JadeAssetInfo("finish_pos_4_3", "POSITION", "", "983.0c", "412.5c" , ""),
			new JadeAssetInfo("finish_pos_4_4", "POSITION", "", "524.0c", "553.5c" , ""),
			new JadeAssetInfo("finish_pos_5_1", "POSITION", "", "227.0c", "231.5c" , ""),
			new JadeAssetInfo("finish_pos_5_2", "POSITION", "", "614.0c", "226.5c" , ""),
			new JadeAssetInfo("finish_pos_5_3", "POSITION", "", "1009.0c", "243.5c" , ""),
			new JadeAssetInfo("finish_pos_5_4", "POSITION", "", "386.0c", "552.5c" , ""),
			new JadeAssetInfo("finish_pos_5_5", "POSITION", "", "807.0c", "570.5c" , ""),
			new JadeAssetInfo("extra_file1", "FILE", "scene_fg2.png" , "", "" , ""),
		};
	}
}
