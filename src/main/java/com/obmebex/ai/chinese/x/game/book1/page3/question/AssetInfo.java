/*
 * Registers the one image asset, keyed "circle", that the question world draws around a correct
 * answer.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.question;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "book1.page3.question";

    public AssetInfo() {
        this.data = new JadeAssetInfo[]{new JadeAssetInfo("circle", "IMAGE", "static.txt/circle", "", "", "")};
    }
}
