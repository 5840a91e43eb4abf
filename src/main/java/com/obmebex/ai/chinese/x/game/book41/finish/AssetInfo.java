/*
 * Declares the asset table for the book41 finish page. The scene is one background image plus
 * several Spine skeletons, and there is one image for each practice character. The TYPE string is
 * also the name that Book41FinishGame reports, which ties this asset package to that game.
 */
package com.obmebex.ai.chinese.x.game.book41.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 页面资源数据
 */
public class AssetInfo extends JadeAssetInfo {

	/** 资源包名 */
	public static String TYPE = "book41.finish";

	/**
	 * 页面资源数据
	 */
	public AssetInfo() {
		// Each entry gives a key, a kind (IMAGE or SPINE), a file, two position fields and a
		// trailing empty field. The scene layers all share the same position pair. The bean
		// skeleton and the word images leave both position fields empty, so those items get no
		// fixed place from this table. Word image keys follow the pattern word_ plus the character
		// and load from the matching path under static.txt.
		data = new JadeAssetInfo[] {
				/* 页面资源 */
				new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
				new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
				new JadeAssetInfo("cupboard", "SPINE", "cupboard.skel", "600c", "400c", ""),
				new JadeAssetInfo("timer", "SPINE", "timer.skel", "600c", "400c", ""),

				new JadeAssetInfo("goal", "SPINE", "goal.skel", "600c", "400c", ""),

				new JadeAssetInfo("bean", "SPINE", "bean.skel", "", "", ""),


				/* 汉字图片 */
				new JadeAssetInfo("word_浇", "IMAGE", "static.txt/word_浇", "", "", ""),
				new JadeAssetInfo("word_几", "IMAGE", "static.txt/word_几", "", "", ""),
				new JadeAssetInfo("word_芽", "IMAGE", "static.txt/word_芽", "", "", ""),
				new JadeAssetInfo("word_豆", "IMAGE", "static.txt/word_豆", "", "", ""),
				new JadeAssetInfo("word_埋", "IMAGE", "static.txt/word_埋", "", "", ""),
				new JadeAssetInfo("word_漂", "IMAGE", "static.txt/word_漂", "", "", ""),
				new JadeAssetInfo("word_重", "IMAGE", "static.txt/word_重", "", "", ""),
				new JadeAssetInfo("word_色", "IMAGE", "static.txt/word_色", "", "", ""),
				new JadeAssetInfo("word_动", "IMAGE", "static.txt/word_动", "", "", ""),
				new JadeAssetInfo("word_吃", "IMAGE", "static.txt/word_吃", "", "", ""),
				new JadeAssetInfo("word_冰", "IMAGE", "static.txt/word_冰", "", "", ""),
				new JadeAssetInfo("word_友", "IMAGE", "static.txt/word_友", "", "", ""),
				new JadeAssetInfo("word_伞", "IMAGE", "static.txt/word_伞", "", "", ""),
				new JadeAssetInfo("word_语", "IMAGE", "static.txt/word_语", "", "", ""),
				new JadeAssetInfo("word_荡", "IMAGE", "static.txt/word_荡", "", "", ""),
				new JadeAssetInfo("word_没", "IMAGE", "static.txt/word_没", "", "", ""),
				new JadeAssetInfo("word_儿", "IMAGE", "static.txt/word_儿", "", "", ""),
				new JadeAssetInfo("word_只", "IMAGE", "static.txt/word_只", "", "", ""),
				new JadeAssetInfo("word_河", "IMAGE", "static.txt/word_河", "", "", ""),
				new JadeAssetInfo("word_拿", "IMAGE", "static.txt/word_拿", "", "", ""),
				new JadeAssetInfo("word_迷", "IMAGE", "static.txt/word_迷", "", "", ""),
		};
	}

}
