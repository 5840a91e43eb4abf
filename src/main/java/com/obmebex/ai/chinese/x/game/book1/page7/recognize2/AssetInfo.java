/*
 * Declares the entities this popup loads: a board image, four site Spine animations, four word
 * images and a hand Spine animation. Each row gives a name, kind, file and two position strings.
 * The world looks entities up by these exact names (board, hand, site_1 to site_4, word_1 to
 * word_4), so renaming a row breaks getEntity and findEntities.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize2;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	/**
	 * Key that the game's getName returns.
	 */
	public static String TYPE = "book1.page7.recognize2";
	
	{
		data = new JadeAssetInfo[] {
			new JadeAssetInfo("board", 	"IMAGE", 	"board.png", 	"600c", "400c", ""), 
			
			new JadeAssetInfo("site_1", 	"SPINE", 		"site.skel", 			"218.0c", "440c", 			"right,idle(图片插入图层：layer_1)"), 
			new JadeAssetInfo("site_2", 	"SPINE", 		"site.skel", 			"477.0c", "440c", 			""), 
			new JadeAssetInfo("site_3", 	"SPINE", 		"site.skel", 			"730.0c", "440c", 			""), 
			new JadeAssetInfo("site_4", 	"SPINE", 		"site.skel", 			"982.0c", "440c", 			""), 
			
			new JadeAssetInfo("word_1", 	"IMAGE", 		"",					"218.0c", "440b", 			""), 
			new JadeAssetInfo("word_2", 	"IMAGE", 		"",					"477.0c", "440b", 			""), 
			new JadeAssetInfo("word_3", 	"IMAGE", 		"",					"730.0c", "440b", 			""), 
			new JadeAssetInfo("word_4", 	"IMAGE", 		"",					"982.0c", "440b", 			""), 
			
			new JadeAssetInfo("hand", 	"SPINE", 		"/spine/hand_1.skel",			"600c", "400c", 			""), 
	};
	}
}
