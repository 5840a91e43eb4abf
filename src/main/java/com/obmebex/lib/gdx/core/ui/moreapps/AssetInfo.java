/*
 * Lists the more-apps screen's back image, its three category title images and its background
 * music.
 */
package com.obmebex.lib.gdx.core.ui.moreapps;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 资源类型: 更多应用. One title image per category of UiMoreappsWorld.CATEGORIES.
 */
public class AssetInfo extends JadeAssetInfo {

	public static String TYPE = "ui.moreapps";

	public AssetInfo() {
		super();
		// These entries use the three-argument form, so they carry a type and a path but no
		// position.
		this.data = new JadeAssetInfo[] {
				new JadeAssetInfo("back", "IMAGE", "back.png"),
				new JadeAssetInfo("title_ai", "IMAGE", "title_ai.png"),
				new JadeAssetInfo("title_course", "IMAGE", "title_course.png"),
				new JadeAssetInfo("title_other", "IMAGE", "title_other.png"),
				new JadeAssetInfo("bgm", "MUSIC", "bgm.mp3"),
		};
	}
}
