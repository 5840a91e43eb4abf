package com.obmebex.ai.chinese.content.component;

import com.obmebex.ai.chinese.gdx.view.annotation.ActionMethod;
import com.obmebex.ai.chinese.gdx.view.annotation.AssetBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.LifeCycleBinding;
import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Bound to the "common_component" life cycle. It supplies the images every content world shows
 * besides its panes: the back (pause) button that BaseAiChineseGameWorld places.
 */
@LifeCycleBinding("common_component")
public class CommonComponent {

    @AssetBinding
    @ActionMethod("asset")
    private JadeAssetInfo[] getCommonAssets() {
        return new JadeAssetInfo[]{
                new JadeAssetInfo("back_button", "IMAGE", "/image/function/button.txt/pause"),
                new JadeAssetInfo("back_button_back_button", "POSITION", "", "!50c", "50c"),
        };
    }
}
