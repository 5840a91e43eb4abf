/*
 * Declares the named assets of the FAQ help dialog; each entry gives a lookup name, a kind (IMAGE,
 * POSITION or LIST), a source path and two coordinate strings.
 */
package com.obmebex.lib.gdx.core.ui.dialog.faq;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 资源类型: 游戏对话帮助资源
 * 
 */
public class AssetInfo extends JadeAssetInfo {

	public static String TYPE = "ui.dialog.faq";

	public AssetInfo() {
		super();

		// The FAQ world fetches base, title, button and cancel by name and builds its dot keys as
		// "dot" plus 1 and 2, so renaming an entry here breaks those lookups.
		this.data = new JadeAssetInfo[] {
				// Dialog - 主体背景
				new JadeAssetInfo("base", "IMAGE", "", "600.0c", "422.0c"),

				new JadeAssetInfo("content1", "IMAGE", "content1.png", "600.0c", "387.5c"),

				new JadeAssetInfo("content2", "IMAGE", "content2.png", "600.0c", "387.5c"),

				// Dialog - 标题
				new JadeAssetInfo("title", "IMAGE", "", "600.0c", "72.5c"),

				// Dialog
				new JadeAssetInfo("dot1", "POSITION", "", "573.5c", "669.0c"),
				new JadeAssetInfo("dot2", "POSITION", "", "626.5c", "669.0c"),
				new JadeAssetInfo("dot", "LIST", "static.txt/dot", "", ""),

				new JadeAssetInfo("button", "LIST", "static.txt/button", "600.0c", "735.0c"),

				// Dialog - 关闭按钮
				new JadeAssetInfo("cancel", "IMAGE", "", "1027.0c", "113.0c"), };
	}
}
