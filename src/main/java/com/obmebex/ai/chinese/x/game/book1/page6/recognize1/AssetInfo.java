/*
 * Declares this page's assets: two placements of one ant skeleton, a star effect, and two wind
 * effects whose keys end in a sentence character.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.recognize1;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	/**
	 * Returned by Book1Page6Recognize1Game.getName, so it also serves as the game's name.
	 */
	public static String TYPE = "book1.page6.recognize1";
	
	{
		data = new JadeAssetInfo[] {
				new JadeAssetInfo("scene_ant_1", "SPINE", "scene_ant.skel", "361c", "317.5c", "in,idle,out(word插入solt:att_1,坐标读取bone:pos_1)"),
				new JadeAssetInfo("scene_ant_2", "SPINE", "scene_ant.skel", "820c", "317.5c", ""),
				new JadeAssetInfo("star", "SPINE", "/spine/star_1.skel", "", "",""),
				new JadeAssetInfo("wind_太", "SPINE", "wind_1.skel", "", "",""),
				new JadeAssetInfo("wind_小", "SPINE", "wind_2.skel", "", "",""),
		};
	}
}
