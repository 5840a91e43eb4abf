/*
 * Static asset table for the book1 page5 scene, read through the JadeAssetInfo base;
 * Book1Page5SceneWorld looks up groove_<n> positions and groove_/word_ images by these keys to
 * build the letter sprites.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.scene;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 资源加载配置
 */
public class AssetInfo extends JadeAssetInfo {

    /**
     * Also returned by Book1Page5SceneGame.getName, so both use the same scene name.
     */
    public static String TYPE = "book1.page5.scene";

    public AssetInfo() {

        // Position entries groove_1 and groove_2 have no file; the world reads them by slot
        // number, and each letter needs matching groove_ and word_ images.
        data = new JadeAssetInfo[] { 
        		new JadeAssetInfo("background",			"IMAGE",		"scene_bg.jpg", 					"600c", "400c", ""),
        		new JadeAssetInfo("scene", 				"SPINE",		"scene_fg.skel", 					"600c", "400c", ""),
        		new JadeAssetInfo("mask", 				"IMAGE",		"/image/mask.png", 					"600c", "400c", ""),

        		new JadeAssetInfo("word_board", 		"SPINE",		"/spine/word_board_1.skel", 		"600c", "400c", "in,out"),
        		
				new JadeAssetInfo("groove_1", 			"POSITION",		"", 								"535c", "734.5c", ""),
				new JadeAssetInfo("groove_2", 			"POSITION",		"", 								"665c", "734.5c", ""),
				new JadeAssetInfo("groove_太", 			"IMAGE",		"", 								"", "", ""),
				new JadeAssetInfo("groove_大", 			"IMAGE",		"", 								"", "", ""),
				new JadeAssetInfo("word_太", 			"IMAGE",		"", 								"", "", ""),
				new JadeAssetInfo("word_大", 			"IMAGE",		"", 								"", "", ""),

				new JadeAssetInfo("sentence_duration", 	"VALUE",		"1.05", 							"", "", ""),
        };

    }
}
