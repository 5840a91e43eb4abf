/*
 * Lists the number keypad's named image entries: one frame, ten digit buttons, a confirm button
 * and a delete button, each with a type string and further layout strings. UiImeNumberWorld looks
 * these entries up by name.
 */
package com.obmebex.ai.chinese.x.game.ui.ime.number;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	/**
	 * Returned by UiImeNumberGame.getName, which ties the keypad dialog to this table.
	 */
	public static String TYPE = "ui.ime.number";

	public AssetInfo() {
		data = new JadeAssetInfo[] {
			new JadeAssetInfo("frame", "IMAGE", "frame.png", "605.5c", "612.0c"),
			new JadeAssetInfo("button1", "IMAGE", "", "502.5c", "471.0c"),
			new JadeAssetInfo("button2", "IMAGE", "", "605.5c", "471.0c"),
			new JadeAssetInfo("button3", "IMAGE", "", "708.5c", "471.0c"),
			new JadeAssetInfo("button4", "IMAGE", "", "502.5c", "564.0c"),
			new JadeAssetInfo("button5", "IMAGE", "", "605.5c", "564.0c"),
			new JadeAssetInfo("button6", "IMAGE", "", "708.5c", "564.0c"),
			new JadeAssetInfo("button7", "IMAGE", "", "502.5c", "656.0c"),
			new JadeAssetInfo("button8", "IMAGE", "", "605.5c", "656.0c"),
			new JadeAssetInfo("button9", "IMAGE", "", "708.5c", "656.0c"),
			new JadeAssetInfo("button0", "IMAGE", "", "605.5c", "748.0c"),
			new JadeAssetInfo("confirm", "IMAGE", "", "504.0c", "750.5c"),
			new JadeAssetInfo("delete", "IMAGE", "", "709.0c", "750.5c"),
		};
	}
}
