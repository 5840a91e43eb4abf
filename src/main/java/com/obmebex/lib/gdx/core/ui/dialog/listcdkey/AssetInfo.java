package com.obmebex.lib.gdx.core.ui.dialog.listcdkey;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 资源类型: 序列码列表对话框
 */
public class AssetInfo extends JadeAssetInfo {

	public static String TYPE = "ui.dialog.listcdkey";

	public AssetInfo() {
		super();
		// "frame" and "cancel" are two-frame lists (the world shows frame 1); each key row is built
		// from the cdkey_* regions, its key written in the default font (Fonts.defaultFont).
		this.data = new JadeAssetInfo[] {
				new JadeAssetInfo("frame", "LIST", "static.txt/frame", "600c", "400c"),
				new JadeAssetInfo("cancel", "LIST", "static.txt/cancel", "1000c", "120c"),
				new JadeAssetInfo("cdkey_frame", "IMAGE", "static.txt/cdkey_frame", "", ""),
				new JadeAssetInfo("cdkey_title", "IMAGE", "static.txt/cdkey_title", "", ""),
				new JadeAssetInfo("cdkey_stats", "LIST", "static.txt/cdkey_stats", "", ""),
				new JadeAssetInfo("century_gothic", "FONT", "//shared/font/century_gothic.ttf", "", ""),
		};
	}
}
