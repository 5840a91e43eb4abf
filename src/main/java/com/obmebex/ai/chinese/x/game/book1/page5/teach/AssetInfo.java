/*
 * Asset table for the page5 teach popup: a machine spine and one image per character option.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.teach;

import com.obmebex.gdx.jade.JadeAssetInfo;

/** 资源加载配置 */
public class AssetInfo extends JadeAssetInfo {

	/**
	 * Returned by Book1Page5TeachGame.getName.
	 */
	public static String TYPE = "book1.page5.teach";

	public AssetInfo () {

		// Per its note, options follow bones pos_select_1-4, correct ones tween to pos_eat_1-2
		// into slots att_eat_1-2, and the result goes into att_answer.
		data = new JadeAssetInfo[] {
        		//机器相关
        		new JadeAssetInfo("machine", 				"SPINE", "", "600c", "400c", "machine_in,machine_idle,machine_out,board_in,board_out,right_1,right_2(选项跟随bone：pos_select_1-4，正确选项tween到pos_eat_1-2，插入solt：att_eat_1-2，最后吐出来的插入solt：att_answer)"),
        		
        		new JadeAssetInfo("个", 				"IMAGE", "", "", "", ""),
        		new JadeAssetInfo("十", 				"IMAGE", "", "", "", ""),
        		new JadeAssetInfo("大", 				"IMAGE", "", "", "", ""),
        		new JadeAssetInfo("小", 				"IMAGE", "", "", "", ""),
        		new JadeAssetInfo("太大", 			"IMAGE", "", "", "", ""),
				
		};
	}
}
