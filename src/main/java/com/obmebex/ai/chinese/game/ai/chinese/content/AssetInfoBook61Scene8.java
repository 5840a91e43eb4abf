/*
 * Builds the asset table for Book61 scene 8. The constructor fills the inherited data array with
 * named JadeAssetInfo entries for images, a skeleton, settings and a speaker position.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 绘本配置
 */
public class AssetInfoBook61Scene8 extends JadeAssetInfo {

	public static String TYPE = "ai.chinese.content";

	public AssetInfoBook61Scene8() {
		// Matches the scene 6 and scene 7 tables except for the scene61_8 and drawbook61_8 paths.
		// The VALUE entries have empty coordinates and put their whole setting in the third
		// argument: a prefix, a colon, then comma-separated key=value pairs.
		data = new JadeAssetInfo[] {
				// 主界面
				new JadeAssetInfo("scene", "IMAGE", "/image/content/scene/scene61_8.jpg", "600c", "400c"),

				new JadeAssetInfo("drawbook", "SPINE", "/spine/content/scene/drawbook61_8.skel", "600c", "400c"),

				new JadeAssetInfo("board", "IMAGE", "/image/content/base/word_board.png", "601.0c", "802.5c"),

				// bgm
				new JadeAssetInfo("audio_bgm", "VALUE", "audio:type=music,identifier=[sound:bgm_book60],voice=false,looping=true", "", ""),

				// 控制器信息
				new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=animation", "", ""),
				// animation脚本所需的参数
				new JadeAssetInfo("parameter", "VALUE", "parameter:voice_listener=[drawbook]", "", ""),

				new JadeAssetInfo("speaker_speaker", "POSITION", "", "!85c", "625c"),
		};
	}
}
