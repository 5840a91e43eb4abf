package com.obmebex.lib.gdx.core.ui.dialog.contact;

import com.obmebex.gdx.jade.JadeAssetInfo;

/** The contact dialog's asset table (folder core/ui/dialog/contact), which the loader asks for: its world draws nothing of its own. */
public class AssetInfo extends JadeAssetInfo {

    public AssetInfo() {
        this.data = new JadeAssetInfo[0];
    }
}
