package com.obmebex.lib.gdx.core.ui.dialog.confirm;

import com.obmebex.gdx.jade.JadeAssetInfo;

/** The confirm dialog's asset table (folder core/ui/dialog/confirm); its images come from UiDialogConfirmAsset. */
public class AssetInfo extends JadeAssetInfo {
    public static String TYPE = "ui.dialog.confirm";

    public AssetInfo() {
        // Names read by UiDialogConfirmWorld: the board, its cancel and confirm buttons and their click. It shows a
        // message image ("img_message") only where one is given; no variant gives one here.
        this.data = new JadeAssetInfo[] {
                new JadeAssetInfo("board", "IMAGE", "static.txt/board", "600c", "400c"),
                new JadeAssetInfo("cancel", "BUTTON", "static.txt/cancel", "400c", "280c"),
                new JadeAssetInfo("confirm", "BUTTON", "static.txt/confirm", "800c", "280c"),
                new JadeAssetInfo("click_1", "SOUND", "click_1.mp3", "", ""),
        };
    }
}
