/*
 * Declares, in an instance initializer, the asset table for the game type keyed by TYPE: one SPINE
 * entry, control_table, listing its animation names, and six IMAGE entries for the big and small
 * balloon variants 1 to 3.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize2;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
	
	/**
	 * Book1Page2Recognize2Game.getName returns this key.
	 */
	public static String TYPE = "book1.page2.recognize2";
	
	{
		// The comma list on control_table names the clips the World plays on it: in, indicator,
		// indicator_shake and the start and end clips of both buttons.
		data = new JadeAssetInfo[] {
		        new JadeAssetInfo("control_table", "SPINE", "", "600c", "400c", 
                        "in,indicator,indicator_shake,btn_big_start,btn_big_end,btn_small_start,btn_small_end"),
		        new JadeAssetInfo("balloon1", "IMAGE", "", "", "", ""),
		        new JadeAssetInfo("balloon2", "IMAGE", "", "", "", ""),
		        new JadeAssetInfo("balloon3", "IMAGE", "", "", "", ""),
		        new JadeAssetInfo("small_balloon1", "IMAGE", "", "", "", ""),
		        new JadeAssetInfo("small_balloon2", "IMAGE", "", "", "", ""),
		        new JadeAssetInfo("small_balloon3", "IMAGE", "", "", "", ""),
		};
	}
}
