/*
 * Asset table for the finishing popup: the next-button spine and the "offset" position used to
 * place it; TYPE also serves as the game's name.
 */
package com.obmebex.ai.chinese.x.game.base.popup.finishing;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "scene.finishing";

    public AssetInfo() {
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("next", "SPINE", "/spine/next_1.skel", "", ""),
                new JadeAssetInfo("offset", "POSITION", "", "!130", "!65")
        };
    }

}
