package com.obmebex.lib.gdx.core.ui.dialog.confirm;

import com.obmebex.gdx.jade.JadeAssetInfo;

/** The confirm dialog's asset table (folder core/ui/dialog/confirm); its images come from UiDialogConfirmAsset. */
public class AssetInfo extends JadeAssetInfo {
    public static String TYPE = "ui.dialog.confirm";

    public AssetInfo() {
        this.data = new JadeAssetInfo[0];
    }
}
