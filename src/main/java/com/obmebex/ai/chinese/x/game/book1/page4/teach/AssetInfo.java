/*
 * Registers the teach popup's key, book1.page4.teach, with an empty asset table.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.teach;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "book1.page4.teach";

    public AssetInfo() {
        data = new JadeAssetInfo[]{

        };
    }

}
