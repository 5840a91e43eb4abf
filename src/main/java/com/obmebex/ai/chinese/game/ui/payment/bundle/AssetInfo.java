/*
 * Declares the payment-bundle screen's assets under the type key ui.payment.bundle, each given by
 * a key, a kind (IMAGE, POSITION, FONT or MUSIC), a source and two position values.
 */
package com.obmebex.ai.chinese.game.ui.payment.bundle;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * UiPaymentBundleGame.getAssetType returns this value; it is a mutable static, not a constant.
     */
    public static String TYPE = "ui.payment.bundle";

    public AssetInfo() {
        this.data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene", "IMAGE", "scene.jpg", "t600c", "400c"),
                new JadeAssetInfo("frame", "IMAGE", "", "600.0c", "501.5c"),
                new JadeAssetInfo("title_board", "IMAGE", "", "301.0c", "279.5c"),
                new JadeAssetInfo("product_word", "POSITION", "", "368.0c", "516.5c"),
                new JadeAssetInfo("product_title", "POSITION", "", "331.0c", "273.0c"),
                new JadeAssetInfo("word_mask", "IMAGE", "", "338.0c", "511.5c"),
                new JadeAssetInfo("btn_buy", "IMAGE", "", "873.0c", "699.0c"),
                new JadeAssetInfo("btn_return", "IMAGE", "", "101.5c", "73.0c"),
                new JadeAssetInfo("source_han_sans_regular", "FONT", "//shared/font/source_han_sans_regular.ttf", "", ""),
                new JadeAssetInfo("line", "IMAGE", "static.txt/line", "", ""),

                new JadeAssetInfo("complete_frame", "IMAGE", "", "600c", "400.0c"),
                new JadeAssetInfo("complete_confirm", "IMAGE", "", "600c", "623.0c"),
                new JadeAssetInfo("complete_word", "POSITION", "", "600c", "240.0c"),

                new JadeAssetInfo("bgm", "MUSIC", "bgm.mp3", "", ""),
        };
    }

}
