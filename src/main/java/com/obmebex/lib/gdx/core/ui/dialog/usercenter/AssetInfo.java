/*
 * Lists the user-center dialog's frame, cancel button and cdkey button. UiDialogUsercenterWorld
 * hides the cdkey button unless the dialog opens with the argument "cdkey".
 */
package com.obmebex.lib.gdx.core.ui.dialog.usercenter;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 资源类型: 用户中心对话框
 */
public class AssetInfo extends JadeAssetInfo {

	public static String TYPE = "ui.dialog.usercenter";

	public AssetInfo() {
		super();

		// The cdkey button is given the same coordinates as the frame.
		this.data = new JadeAssetInfo[] {
				new JadeAssetInfo("frame", "IMAGE", "static.txt/frame", "600c", "400c"),
				new JadeAssetInfo("cancel", "BUTTON", "static.txt/cancel", "880c", "580c"),
				new JadeAssetInfo("cdkey", "BUTTON", "static.txt/cdkey", "600c", "400c"),
		};
	}
}
