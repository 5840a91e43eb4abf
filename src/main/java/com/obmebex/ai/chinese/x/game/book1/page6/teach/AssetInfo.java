/*
 * Lists the teach popup's assets: one SPINE machine animation whose extra field names its
 * animations and the bones and slots the option cards use, plus image cards for the options. TYPE
 * names the teach game.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.teach;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
	
	/* 关联的场景 */
	public static String TYPE = "book1.page6.teach";

	public AssetInfo() {
		data = new JadeAssetInfo[] {
				// 动画
				new JadeAssetInfo("machine", "SPINE", "", "600c", "400c", "machine_in,machine_idle," + "machine_out,board_in,board_out,"
				+ "right_1,right_2(选项跟随bone：pos_select_1-4，正确选项tween到pos_eat_1-2，插入solt：att_eat_1-2，最后吐出来的插入solt：att_answer)"),

				// 选项词语卡片
				new JadeAssetInfo("个", "IMAGE", "", "", "", ""),
				new JadeAssetInfo("十", "IMAGE", "", "", "", ""),

				new JadeAssetInfo("大", "IMAGE", "", "", "", ""),
				new JadeAssetInfo("小", "IMAGE", "", "", "", ""),
				new JadeAssetInfo("太小", "IMAGE", "", "", "", ""),

		};
	}
}
