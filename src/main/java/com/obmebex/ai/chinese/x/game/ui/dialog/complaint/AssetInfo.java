/*
 * Registers the click sound that the complaint dialog plays on its buttons, under the complaint
 * type name.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.complaint;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
    public static String TYPE = "ui.dialog.complaint";

    public AssetInfo() {
        this.data = new JadeAssetInfo[]{
                new JadeAssetInfo("click_1", "SOUND", "//core/effect/click_1.mp3")
        };
    }
}
