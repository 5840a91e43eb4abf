/*
 * Builds the splash screen's asset list by adding to the inherited extra asset infos a Spine entry
 * named splash and a music entry named sfx_splash. Nothing is added for the TV and Speaker launch
 * types.
 */
package com.obmebex.lib.gdx.core.ui.splash;

import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.lib.gdx.core.GameSettings;

import java.util.List;

/**
 * 启动画面资源<br>
 */
public class UiSplashAsset extends JadeAsset {

    public UiSplashAsset(JadeGame<?, ?> game) {
        super(game);
    }

    @Override
    public List<JadeAssetInfo> getExtraAssetInfos() {
        List<JadeAssetInfo> list = super.getExtraAssetInfos();
        switch (GameSettings.launchType) {
            case TV:
            case Speaker:
                break;
            default:
                list.add(new JadeAssetInfo("splash", "SPINE", "", "600c", "400c"));
                list.add(new JadeAssetInfo("sfx_splash", "MUSIC", "", "", ""));
                break;
        }
        return list;
    }
}
