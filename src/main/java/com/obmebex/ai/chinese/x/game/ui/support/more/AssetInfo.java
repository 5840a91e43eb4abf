/*
 * Declares this screen's assets as rows of name, type, path and two placement fields: a background
 * image, three Spine animations (background, title, section divider), the static text images for
 * section titles and status badges, and the back button. The world looks entries up by name,
 * including "title_" plus a section key, so renaming an entry breaks those lookups.
 */
package com.obmebex.ai.chinese.x.game.ui.support.more;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	/**
	 * Asset type key that UiSupportMoreGame.getAssetType returns.
	 */
	public static String TYPE = "ui.support.more";

	/**
	 * 配置游戏素材信息
	 */
	public AssetInfo() {
		data = new JadeAssetInfo[] {
				new JadeAssetInfo("scene", "IMAGE", "scene.jpg", "600c", "400c"),
				new JadeAssetInfo("scene_bg", "SPINE", "scene_bg.skel", "600c", "400c"),
				new JadeAssetInfo("title", "SPINE", "title.skel", "600c", "!144"),
				new JadeAssetInfo("line", "SPINE", "line.skel", "", ""),
				new JadeAssetInfo("purchased_modules", "IMAGE", "static.txt/purchased_modules", "", ""),
				new JadeAssetInfo("title_english", "IMAGE", "static.txt/title_english", "", ""),
				new JadeAssetInfo("title_chinese", "IMAGE", "static.txt/title_chinese", "", ""),
				new JadeAssetInfo("title_other", "IMAGE", "static.txt/title_other", "", ""),
				new JadeAssetInfo("purchased", "IMAGE", "static.txt/purchased", "", ""),
				new JadeAssetInfo("update", "IMAGE", "static.txt/update", "", ""),
				new JadeAssetInfo("in_use", "IMAGE", "static.txt/in_use", "", ""),
				new JadeAssetInfo("download", "IMAGE", "static.txt/download", "", ""),
				new JadeAssetInfo("open", "IMAGE", "static.txt/open", "", ""),
				new JadeAssetInfo("back", "IMAGE", "/image/back.png", "", "", ""),

		};
	}
}
