/*
 * Names the mode picker's assets: the Spine entity called button, which UiModeWorld looks up, and
 * a font entry.
 */
package com.obmebex.ai.chinese.x.game.ui.mode;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	public static String TYPE = "ui.mode";

	public AssetInfo() {
		data = new JadeAssetInfo[] {
			new JadeAssetInfo("button", "SPINE", "", "600c", "400c", ""),
			new JadeAssetInfo("source_han_sans_regular", "FONT", "//shared/font/source_han_sans_regular.ttf", "", ""), // the debug build's test-centre text
		};
	}
}
