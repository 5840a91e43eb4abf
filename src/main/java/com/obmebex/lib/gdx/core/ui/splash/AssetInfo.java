package com.obmebex.lib.gdx.core.ui.splash;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * The splash's asset table: its folder is core/ui/splash. The splash animation and its sound are added by
 * UiSplashAsset for the launch types that show them.
 */
public class AssetInfo extends JadeAssetInfo {
    public static String TYPE = "ui.splash";

    public AssetInfo() {
        this.data = new JadeAssetInfo[0];
    }
}
