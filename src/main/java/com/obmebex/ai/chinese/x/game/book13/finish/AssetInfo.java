/*
 * Declares the images and Spine skeletons for the dish-washing finish game, each with a file, x, y
 * and an extra field, and publishes the game's type name. Book13FinishGame returns TYPE from
 * getName, so this string names the game.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
	{
		// Full-scene items sit at 600c, 400c; the cleansers use -1, and the dinnerware and
		// question images leave x and y empty. The four warning lights share warning.skel and x
		// 212.49c, with y rising by 148.5 each time: 263.57, 412.07, 560.57, 709.07. The extra
		// field names bones, slots or animations: shelf follows bones select[1-5], cleanser_1 uses
		// slots select[1-5]_word[1-5], and warning_1 lists warning_idle, warning_in and
		// warning_out. There are ten dinnerware skeletons and two question images for each of 好,
		// 宝, 当, 洗 and 过, the same characters as the word clips in VoiceInfo.
		data = new JadeAssetInfo[]{
			new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
			new JadeAssetInfo("conveyor_base", "IMAGE", "", "217.81c", "459c", ""),
			new JadeAssetInfo("shelf", "SPINE", "shelf.skel", "600c", "400c", "in, follow bone: select[1-5]"),
			new JadeAssetInfo("cleanser_1", "SPINE", "cleanser_1.skel", "-1", "-1", "effect,slot: select[1-5]_word[1-5]"),
			new JadeAssetInfo("cleanser_2", "SPINE", "cleanser_2.skel", "-1", "-1", ""),
			new JadeAssetInfo("cleanser_3", "SPINE", "cleanser_3.skel", "-1", "-1", ""),
			new JadeAssetInfo("cleanser_4", "SPINE", "cleanser_4.skel", "-1", "-1", ""),
			new JadeAssetInfo("cleanser_5", "SPINE", "cleanser_5.skel", "-1", "-1", ""),
			new JadeAssetInfo("warning_1", "SPINE", "warning.skel", "212.49c", "263.57c", "warning_idle,warning_in,warning_out"),
			new JadeAssetInfo("warning_2", "SPINE", "warning.skel", "212.49c", "412.07c", ""),
			new JadeAssetInfo("warning_3", "SPINE", "warning.skel", "212.49c", "560.57c", ""),
			new JadeAssetInfo("warning_4", "SPINE", "warning.skel", "212.49c", "709.07c", ""),
			new JadeAssetInfo("progress_bar", "SPINE", "progress_bar.skel", "600c", "400c", ""),
			new JadeAssetInfo("count_down", "SPINE", "/spine/count_down_1.skel", "600c", "400c", ""),
			new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
			new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),
			new JadeAssetInfo("shine", "SPINE", "", "", "", "effect"),
			new JadeAssetInfo("wash", "SPINE", "", "", "", "effect"),
			new JadeAssetInfo("belt", "SPINE", "belt_1.skel", "", "", ""),
			new JadeAssetInfo("dinnerware_1", "SPINE", "dinnerware_1.skel", "", "", ""),
			new JadeAssetInfo("dinnerware_2", "SPINE", "dinnerware_2.skel", "", "", ""),
			new JadeAssetInfo("dinnerware_3", "SPINE", "dinnerware_3.skel", "", "", ""),
			new JadeAssetInfo("dinnerware_4", "SPINE", "dinnerware_4.skel", "", "", ""),
			new JadeAssetInfo("dinnerware_5", "SPINE", "dinnerware_5.skel", "", "", ""),
			new JadeAssetInfo("dinnerware_6", "SPINE", "dinnerware_6.skel", "", "", ""),
			new JadeAssetInfo("dinnerware_7", "SPINE", "dinnerware_7.skel", "", "", ""),
			new JadeAssetInfo("dinnerware_8", "SPINE", "dinnerware_8.skel", "", "", ""),
			new JadeAssetInfo("dinnerware_9", "SPINE", "dinnerware_9.skel", "", "", ""),
			new JadeAssetInfo("dinnerware_10", "SPINE", "dinnerware_10.skel", "", "", ""),
			new JadeAssetInfo("question_好_1", "IMAGE", "", "", "", ""),
			new JadeAssetInfo("question_好_2", "IMAGE", "", "", "", ""),
			new JadeAssetInfo("question_宝_1", "IMAGE", "", "", "", ""),
			new JadeAssetInfo("question_宝_2", "IMAGE", "", "", "", ""),
			new JadeAssetInfo("question_当_1", "IMAGE", "", "", "", ""),
			new JadeAssetInfo("question_当_2", "IMAGE", "", "", "", ""),
			new JadeAssetInfo("question_洗_1", "IMAGE", "", "", "", ""),
			new JadeAssetInfo("question_洗_2", "IMAGE", "", "", "", ""),
			new JadeAssetInfo("question_过_1", "IMAGE", "", "", "", ""),
			new JadeAssetInfo("question_过_2", "IMAGE", "", "", "", ""),
		};
	}

	/**
	 * Public, static and not final; Book13FinishGame.getName reads it.
	 */
	public static String TYPE = "book13.finish";
}
