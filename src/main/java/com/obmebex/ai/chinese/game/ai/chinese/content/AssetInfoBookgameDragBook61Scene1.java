/*
 * Configures a drag interaction for Book61 scene 1 with one draggable image and its position
 * placeholder, the shared drag skeleton, a click sound, and the controller and parameter settings.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 绘本配置
 */
public class AssetInfoBookgameDragBook61Scene1 extends JadeAssetInfo {

	public static String TYPE = "ai.chinese.content";

	public AssetInfoBookgameDragBook61Scene1() {
		// select1 has empty coordinates, so placeholder_select1 holds the only coordinates given
		// for it here. Its path names the object1 region inside the book61_scene1.txt atlas. The
		// parameter sets round=1 and an instruction key.
		data = new JadeAssetInfo[] {
				new JadeAssetInfo("placeholder_select1", "POSITION", "", "464.0c", "497.0c"),

				new JadeAssetInfo("select1", "IMAGE", "/image/content/game/bookgamedrag/book61_scene1.txt/object1", "", ""),

				// 骨骼动画
				new JadeAssetInfo("bone_drag", "SPINE", "/spine/function/bone_drag.skel", "", ""),

				// 点击音
				new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),

				// 控制器信息
				new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=bookgame_drag", "", ""),

				new JadeAssetInfo("parameter", "VALUE", "parameter:round=1,instruction=book61_scene1_interaction1", "", ""),

		};
	}
}
