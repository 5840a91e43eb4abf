/*
 * Layout for the app variant of the complaint dialog: frame, confirm, close, phone-number and
 * details images, plus a POSITION entry with no path. The world reads that entry to place its
 * error text. TYPE is the same string as in the other complaint layouts.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.complaint;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfoApp extends JadeAssetInfo {
    public static String TYPE = "ui.dialog.complaint";

    public AssetInfoApp() {
        this.data = new JadeAssetInfo[]{
                new JadeAssetInfo("frame", "IMAGE", "app.txt/frame", "600.0c", "412.0c"),
                new JadeAssetInfo("confirm", "IMAGE", "app.txt/confirm", "600.0c", "655.0c"),
                new JadeAssetInfo("txt_phonenumber", "IMAGE", "app.txt/txt_phonenumber", "600.0c", "376.0c"),
                new JadeAssetInfo("txt_details", "IMAGE", "app.txt/txt_details", "600.0c", "500.0c"),
                new JadeAssetInfo("close", "IMAGE", "app.txt/close", "920.0c", "128.5c"),
                new JadeAssetInfo("error_message", "POSITION", "", "600c", "575c")
        };
    }
}
