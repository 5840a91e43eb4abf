/*
 * Declares the image layout for the book-mode dialog: one frame and four buttons, each with an
 * empty path and x/y coordinates given as strings ending in c. TYPE is the name the dialog's game
 * reports.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.bookmode;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
    public static String TYPE = "ui.dialog.bookmode";

    public AssetInfo() {
        this.data = new JadeAssetInfo[]{
                new JadeAssetInfo("frame", "IMAGE", "", "600.0c", "400.0c"),
                new JadeAssetInfo("btn_resume", "IMAGE", "", "600.0c", "328.0c"),
                new JadeAssetInfo("btn_restart", "IMAGE", "", "600.0c", "475.0c"),
                new JadeAssetInfo("btn_test", "IMAGE", "", "600.0c", "613.0c"),
                new JadeAssetInfo("btn_cancel", "IMAGE", "", "860.0c", "231.0c")};
    }
}
