package com.obmebex.ai.chinese.game.test.ui.game;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 测试中心: a grid of one circle per scene of the book, centred on the scene.
 */
public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "test.ui.game";

    public AssetInfo() {
        super();
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene", "IMAGE", "/image/test/scene.png", "600c", "400c"),
                new JadeAssetInfo("circle", "IMAGE", "/image/test/circle.png"),
                new JadeAssetInfo("back_button_back_button", "POSITION", "", "!50c", "50c"),
                new JadeAssetInfo("back_button", "IMAGE", "/image/function/button.txt/pause"),
                new JadeAssetInfo("century_gothic", "FONT", "//shared/font/century_gothic.ttf"), // the names under the circles
        };
    }
}
