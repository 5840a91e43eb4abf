/*
 * Lists the parental gate's entities: a frame, an input image, three answer positions, the
 * question text size, ten digit buttons, a cancel button, a bitmap font and a click sound.
 */
package com.obmebex.lib.gdx.core.ui.dialog.parental;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 资源类型: 家长验证对话框
 */
public class AssetInfo extends JadeAssetInfo {

	/**
	 * The dialog's game reads this value when looking up its assets.
	 */
	public static String TYPE = "ui.dialog.parental";

	/**
	 * The digit keys form two rows: 1 to 7 run along y "480c" in steps of 80, from "360c" to
	 * "840c". Then 8, 9 and 0 follow on y "560c" at "480c", "600c" and "720c". The answer slots
	 * are also 80 apart, from "520c" to "680c".
	 */
	public AssetInfo() {
		super();

		// Names read by UiDialogParentalWorld: "button0" to "button9" enter their own digit,
		// "question0" to "question2" place the three answer slots, and "question_b" holds the size
		// of the arithmetic question text.
		this.data = new JadeAssetInfo[] {
				new JadeAssetInfo("frame", "IMAGE", "static.txt/frame", "600c", "400c"),
				new JadeAssetInfo("input", "IMAGE", "static.txt/input", "600c", "380c"),
				new JadeAssetInfo("question0", "POSITION", "", "520c", "270c"),
				new JadeAssetInfo("question1", "POSITION", "", "600c", "270c"),
				new JadeAssetInfo("question2", "POSITION", "", "680c", "270c"),
				new JadeAssetInfo("question_b", "POSITION", "", "320", "80"),
				new JadeAssetInfo("button1", "BUTTON", "static.txt/button1", "360c", "480c"),
				new JadeAssetInfo("button2", "BUTTON", "static.txt/button2", "440c", "480c"),
				new JadeAssetInfo("button3", "BUTTON", "static.txt/button3", "520c", "480c"),
				new JadeAssetInfo("button4", "BUTTON", "static.txt/button4", "600c", "480c"),
				new JadeAssetInfo("button5", "BUTTON", "static.txt/button5", "680c", "480c"),
				new JadeAssetInfo("button6", "BUTTON", "static.txt/button6", "760c", "480c"),
				new JadeAssetInfo("button7", "BUTTON", "static.txt/button7", "840c", "480c"),
				new JadeAssetInfo("button8", "BUTTON", "static.txt/button8", "480c", "560c"),
				new JadeAssetInfo("button9", "BUTTON", "static.txt/button9", "600c", "560c"),
				new JadeAssetInfo("button0", "BUTTON", "static.txt/button0", "720c", "560c"),
				new JadeAssetInfo("cancel", "BUTTON", "static.txt/cancel", "920c", "180c"),
				new JadeAssetInfo("font", "BITMAP", "font.fnt", "", ""),
				new JadeAssetInfo("click_1", "SOUND", "click_1.mp3", "", ""),
		};
	}
}
