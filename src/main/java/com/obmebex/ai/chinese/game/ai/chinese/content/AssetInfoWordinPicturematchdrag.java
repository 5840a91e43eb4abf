/*
 * Holds one VALUE entry, game_info, whose content pane key ends in picturematchdrag, and declares
 * no images, positions or sounds.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfoWordinPicturematchdrag extends JadeAssetInfo {

    public static String TYPE = "ai.chinese.content";

    public AssetInfoWordinPicturematchdrag() {
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=wordin_picturematchdrag", "", ""),
        };
    }

}
