/*
 * Declares the resources for the book1 page4 recognize2 popup under the key TYPE: four block
 * images at fixed coordinates, eight card images split into right and wrong sets, and three
 * comma-separated value lists. The world reads each list by name and gives its entries to
 * block_1..4, right_1..4 and wrong_1..4 by position. Each list must therefore keep four entries,
 * in the same order as its images.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize2;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
* - 资源 - 
*/
public class AssetInfo extends JadeAssetInfo {

	/**
	 * Returned by the game's getName, which ties this popup to these resources.
	 */
	public static String TYPE = "book1.page4.recognize2";

	public AssetInfo() {
		// Card entries carry "-1" coordinates because the world sets card positions itself from
		// scene bones once the throw animation ends; only blocks use the fixed coordinates given
		// here.
		data = new JadeAssetInfo[] {
            // ----------------------------------------------------------------------
            // ATLAS
            // ----------------------------------------------------------------------
            new JadeAssetInfo("block_1","IMAGE","static.txt/block","376.0c","734.5c",""),
            new JadeAssetInfo("block_2","IMAGE","static.txt/block","532.0c","734.5c",""),
            new JadeAssetInfo("block_3","IMAGE","static.txt/block","684.0c","734.5c",""),
            new JadeAssetInfo("block_4","IMAGE","static.txt/block","843.0c","734.5c",""),

            // Right Cards
            new JadeAssetInfo("right_1", "IMAGE", "static.txt/大_1", "-1", "-1", ""),
            new JadeAssetInfo("right_2", "IMAGE", "static.txt/大_2", "-1", "-1", ""),
            new JadeAssetInfo("right_3", "IMAGE", "static.txt/小_1", "-1", "-1", ""),
            new JadeAssetInfo("right_4", "IMAGE", "static.txt/小_2", "-1", "-1", ""),
            // Wrong Cards
            new JadeAssetInfo("wrong_1", "IMAGE", "static.txt/木_1", "-1", "-1", ""),
            new JadeAssetInfo("wrong_2", "IMAGE", "static.txt/木_2", "-1", "-1", ""),
            new JadeAssetInfo("wrong_3", "IMAGE", "static.txt/人_1", "-1", "-1", ""),
            new JadeAssetInfo("wrong_4", "IMAGE", "static.txt/人_2", "-1", "-1", ""),

            // All Right Values
            new JadeAssetInfo("right_values","VALUE","大,大,小,小","","",""),
            // Wrong Values
            new JadeAssetInfo("wrong_values", "VALUE", "木,木,人,人", "", "", ""),
            // Blocks' values
            new JadeAssetInfo("block_values", "VALUE", "大,大,小,小", "", "", "")
        };
	}

}
