/*
 * Reduced layout for the tv variant, with only a frame and a confirm button, which matches the
 * world adding no input fields outside app mode.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.complaint;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfoTv extends JadeAssetInfo {
    public static String TYPE = "ui.dialog.complaint";

    public AssetInfoTv() {
        this.data = new JadeAssetInfo[]{
                new JadeAssetInfo("frame", "IMAGE", "tv.txt/frame", "600c", "412c"),
                new JadeAssetInfo("confirm", "IMAGE", "tv.txt/confirm", "600c", "655c")
        };
    }
}
