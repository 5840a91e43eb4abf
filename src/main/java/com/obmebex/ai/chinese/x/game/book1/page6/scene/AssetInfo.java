/*
 * Lists the assets the page-six scene loads, each with a key, a kind (IMAGE, SPINE, POSITION or
 * VALUE), a path or value, two coordinate strings and an extra field. TYPE is the name the scene
 * game returns.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.scene;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	/* 关联的场景 */
	public static String TYPE = "book1.page6.scene";

	public AssetInfo() {
		// The world builds lookups as groove_ plus a letter, word_ plus a letter and groove_ plus
		// a 1-based index, so any key renamed here must still match those patterns.
		data = new JadeAssetInfo[] {
				// 背景
				new JadeAssetInfo("background", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),

				// scene
				new JadeAssetInfo("scene", "SPINE", "scene_fg.skel", "600c", "400c", ""),

				// 遮罩
				new JadeAssetInfo("mask", "IMAGE", "/image/mask.png", "600c", "400c", ""),

				// 词板动画
				new JadeAssetInfo("word_board", "SPINE", "/spine/word_board_1.skel", "600c", "400c", "in,out"),
				// 词语槽
				new JadeAssetInfo("groove_1", "POSITION", "", "535c", "734.5c", ""),
				new JadeAssetInfo("groove_2", "POSITION", "", "665c", "734.5c", ""),
				// 词语槽对应词语
				new JadeAssetInfo("groove_太", "IMAGE", "", "", "", ""),
				new JadeAssetInfo("groove_小", "IMAGE", "", "", "", ""),
				// 词语
				new JadeAssetInfo("word_太", "IMAGE", "", "", "", ""),
				new JadeAssetInfo("word_小", "IMAGE", "", "", "", ""),

				new JadeAssetInfo("sentence_duration", "VALUE", "1.15", "", "", ""),

		};
	}

}
