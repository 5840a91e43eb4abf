package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * The content engine's own asset table (folder aichinese/ai/chinese/content); each page adds the
 * table of its variant (AssetInfoBook61Scene1 ...).
 */
public class AssetInfo extends JadeAssetInfo {
    public static String TYPE = "ai.chinese.content";

    public AssetInfo() {
        this.data = new JadeAssetInfo[] {};
    }
}
