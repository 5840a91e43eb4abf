package com.obmebex.ai.chinese.game.test.home;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 测试首页: a grid of one circle per book, centred on the scene.
 */
public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "test.home";

    public AssetInfo() {
        super();
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene", "IMAGE", "/image/test/scene.png", "600c", "400c"),
                new JadeAssetInfo("circle", "IMAGE", "/image/test/circle.png"),
        };
    }
}
