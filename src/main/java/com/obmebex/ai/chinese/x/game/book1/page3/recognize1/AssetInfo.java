/*
 * Registers the spine assets this recognize game loads: a book, a card template and a star effect
 * loaded from a skeleton path.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.recognize1;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Key under which the game reports its name, so the game and this asset table share one
     * identifier.
     */
    public static String TYPE = "book1.page3.recognize1";

    public AssetInfo () {
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("book", "SPINE", "", "600c", "400c", "effect(卡片跟随bone:pos_1+,层级插入slot:layer_1+)"),
                new JadeAssetInfo("card", "SPINE", "", "", "", "字跟随bone:pos_1"),
                new JadeAssetInfo("star", "SPINE", "/spine/star_1.skel", "", "", ""),
        };
    }

}
