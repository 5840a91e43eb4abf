/*
 * Declares the asset table for the writing popup: each row gives a key, a kind (IMAGE, DOCUMENT,
 * SPINE or VALUE) and a source, and TYPE is the module name.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.write;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	/**
	 * Returned by Book1Page2WriteGame.getName.
	 */
	public static String TYPE = "book1.page2.write";

    public AssetInfo() {
    	data = new JadeAssetInfo[] {
            new JadeAssetInfo("blackboard", "IMAGE", "blackboard.png", "600c", "400c", ""),
            new JadeAssetInfo("trace_小", "DOCUMENT", "trace_小.txt", "", "", ""),
            new JadeAssetInfo("spine_小", "SPINE", "", "600c", "400c", "effect"),
            new JadeAssetInfo("hand", "SPINE", "/spine/hand_1.skel", "600c", "400c", ""),
            new JadeAssetInfo("color_groove", "VALUE", "00313A", "", "", ""),
            new JadeAssetInfo("color_write", "VALUE", "FFFFFF", "", "", ""),
            new JadeAssetInfo("direction", "IMAGE", "direction.png", "", "", "")
        };
    }

}
