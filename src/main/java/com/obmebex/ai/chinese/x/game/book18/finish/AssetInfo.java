/*
 * Declares the asset table for the book18 finish game. It lists a background image and Spine
 * skeletons for progress, yangyang, cloud, question, ground, word, boom and ribbon. It also lists
 * road and tree images under static.txt, a road_y POSITION entry, nine question images and
 * thirty-six word images. Book18FinishGame.getName returns TYPE, so the same string names both the
 * game and this asset set.
 */
package com.obmebex.ai.chinese.x.game.book18.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	/**
	 * Book18FinishGame.getName reads this field on every call, so changing this value also changes
	 * the name that the game reports.
	 */
	public static String TYPE = "book18.finish";

	public AssetInfo() {
		// Question and word keys mirror their paths after static.txt/. Each of the nine characters
		// 云 地 天 山 树 水 草 雨 风 has one question image and four word images. For 云 these are
		// question_云 and word_云_1 to word_云_4, which gives 9 × 4 = 36 word entries. Adding a
		// character therefore means adding five entries with matching key and path. scene_bg,
		// progress and ribbon share the position values 600c and 400c, and yangyang has its own.
		// Most other entries leave both blank. road_y has no path and only the values !0 and 364c.
		// The ribbon path starts with /spine/, unlike the bare names used elsewhere.
		this.data = new JadeAssetInfo[] {

		/** bg */
		new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),

		/** progress */
		new JadeAssetInfo("progress", "SPINE", "progress.skel", "600c", "400c", ""),

		/** yangyang */
		new JadeAssetInfo("yangyang", "SPINE", "yangyang.skel", "76c", "373.5c", ""),

		/** cloud */
		new JadeAssetInfo("cloud", "SPINE", "cloud.skel", "", "", ""),

		/** question */
		new JadeAssetInfo("question", "SPINE", "question.skel", "", "", ""),

		/** ground */
		new JadeAssetInfo("ground", "SPINE", "ground.skel", "", "", ""),

		/** word */
		new JadeAssetInfo("word", "SPINE", "word.skel", "", "", ""),

		/** boom */
		new JadeAssetInfo("boom", "SPINE", "boom.skel", "", "", ""),

		/** ribbon */
		new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),

		/** static */
		new JadeAssetInfo("road_1", "IMAGE", "static.txt/road_1", "", "", ""),
		new JadeAssetInfo("road_2", "IMAGE", "static.txt/road_2", "", "", ""),
		new JadeAssetInfo("tree_1", "IMAGE", "static.txt/tree_1", "", "", ""),
		new JadeAssetInfo("tree_2", "IMAGE", "static.txt/tree_2", "", "", ""),
		new JadeAssetInfo("tree_3", "IMAGE", "static.txt/tree_3", "", "", ""),
		new JadeAssetInfo("tree_4", "IMAGE", "static.txt/tree_4", "", "", ""),

		/** 固定位置 */
		new JadeAssetInfo("road_y", "POSITION", "", "!0", "364c", ""),

		/** 9个问题 */
		new JadeAssetInfo("question_云", "IMAGE", "static.txt/question_云", "", "", ""),
		new JadeAssetInfo("question_地", "IMAGE", "static.txt/question_地", "", "", ""),
		new JadeAssetInfo("question_天", "IMAGE", "static.txt/question_天", "", "", ""),
		new JadeAssetInfo("question_山", "IMAGE", "static.txt/question_山", "", "", ""),
		new JadeAssetInfo("question_树", "IMAGE", "static.txt/question_树", "", "", ""),
		new JadeAssetInfo("question_水", "IMAGE", "static.txt/question_水", "", "", ""),
		new JadeAssetInfo("question_草", "IMAGE", "static.txt/question_草", "", "", ""),
		new JadeAssetInfo("question_雨", "IMAGE", "static.txt/question_雨", "", "", ""),
		new JadeAssetInfo("question_风", "IMAGE", "static.txt/question_风", "", "", ""),

		/** 36个单词 */
		new JadeAssetInfo("word_云_1", "IMAGE", "static.txt/word_云_1", "", "", ""),
		new JadeAssetInfo("word_云_2", "IMAGE", "static.txt/word_云_2", "", "", ""),
		new JadeAssetInfo("word_云_3", "IMAGE", "static.txt/word_云_3", "", "", ""),
		new JadeAssetInfo("word_云_4", "IMAGE", "static.txt/word_云_4", "", "", ""),
		new JadeAssetInfo("word_地_1", "IMAGE", "static.txt/word_地_1", "", "", ""),
		new JadeAssetInfo("word_地_2", "IMAGE", "static.txt/word_地_2", "", "", ""),
		new JadeAssetInfo("word_地_3", "IMAGE", "static.txt/word_地_3", "", "", ""),
		new JadeAssetInfo("word_地_4", "IMAGE", "static.txt/word_地_4", "", "", ""),
		new JadeAssetInfo("word_天_1", "IMAGE", "static.txt/word_天_1", "", "", ""),
		new JadeAssetInfo("word_天_2", "IMAGE", "static.txt/word_天_2", "", "", ""),
		new JadeAssetInfo("word_天_3", "IMAGE", "static.txt/word_天_3", "", "", ""),
		new JadeAssetInfo("word_天_4", "IMAGE", "static.txt/word_天_4", "", "", ""),
		new JadeAssetInfo("word_山_1", "IMAGE", "static.txt/word_山_1", "", "", ""),
		new JadeAssetInfo("word_山_2", "IMAGE", "static.txt/word_山_2", "", "", ""),
		new JadeAssetInfo("word_山_3", "IMAGE", "static.txt/word_山_3", "", "", ""),
		new JadeAssetInfo("word_山_4", "IMAGE", "static.txt/word_山_4", "", "", ""),
		new JadeAssetInfo("word_树_1", "IMAGE", "static.txt/word_树_1", "", "", ""),
		new JadeAssetInfo("word_树_2", "IMAGE", "static.txt/word_树_2", "", "", ""),
		new JadeAssetInfo("word_树_3", "IMAGE", "static.txt/word_树_3", "", "", ""),
		new JadeAssetInfo("word_树_4", "IMAGE", "static.txt/word_树_4", "", "", ""),
		new JadeAssetInfo("word_水_1", "IMAGE", "static.txt/word_水_1", "", "", ""),
		new JadeAssetInfo("word_水_2", "IMAGE", "static.txt/word_水_2", "", "", ""),
		new JadeAssetInfo("word_水_3", "IMAGE", "static.txt/word_水_3", "", "", ""),
		new JadeAssetInfo("word_水_4", "IMAGE", "static.txt/word_水_4", "", "", ""),
		new JadeAssetInfo("word_草_1", "IMAGE", "static.txt/word_草_1", "", "", ""),
		new JadeAssetInfo("word_草_2", "IMAGE", "static.txt/word_草_2", "", "", ""),
		new JadeAssetInfo("word_草_3", "IMAGE", "static.txt/word_草_3", "", "", ""),
		new JadeAssetInfo("word_草_4", "IMAGE", "static.txt/word_草_4", "", "", ""),
		new JadeAssetInfo("word_雨_1", "IMAGE", "static.txt/word_雨_1", "", "", ""),
		new JadeAssetInfo("word_雨_2", "IMAGE", "static.txt/word_雨_2", "", "", ""),
		new JadeAssetInfo("word_雨_3", "IMAGE", "static.txt/word_雨_3", "", "", ""),
		new JadeAssetInfo("word_雨_4", "IMAGE", "static.txt/word_雨_4", "", "", ""),
		new JadeAssetInfo("word_风_1", "IMAGE", "static.txt/word_风_1", "", "", ""),
		new JadeAssetInfo("word_风_2", "IMAGE", "static.txt/word_风_2", "", "", ""),
		new JadeAssetInfo("word_风_3", "IMAGE", "static.txt/word_风_3", "", "", ""),
		new JadeAssetInfo("word_风_4", "IMAGE", "static.txt/word_风_4", "", "", ""),

		};
	}
}
