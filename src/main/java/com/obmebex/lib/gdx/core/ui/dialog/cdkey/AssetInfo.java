package com.obmebex.lib.gdx.core.ui.dialog.cdkey;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * The CD key dialog's asset type; its entities come from core/ui/dialog/cdkey/assets_&lt;arg&gt;.json.
 */
public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "ui.dialog.cdkey";
}
