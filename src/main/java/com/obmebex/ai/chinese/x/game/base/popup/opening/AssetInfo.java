/*
 * Declares the type key for the scene opening popup and gives it an empty list of asset entries.
 */
package com.obmebex.ai.chinese.x.game.base.popup.opening;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "scene.opening";
	public AssetInfo() {
        data = new JadeAssetInfo[0];
    }

}
