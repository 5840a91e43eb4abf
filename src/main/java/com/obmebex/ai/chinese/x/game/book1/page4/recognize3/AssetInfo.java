/*
 * Lists the assets of the big/small sorting popup as rows keyed by name. Both boxes load box.skel
 * at different x positions; tag_大 and tag_小 are the labels the world puts into each box's att_1
 * slot, and cloth_values gives one label per cloth.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize3;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "book1.page4.recognize3";

    public AssetInfo() {
        // SetupStep splits cloth_values on commas and gives entry i to scene slot cloth_(i+1), so
        // there must be at least as many entries as slots.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("box_1", "SPINE", "box.skel", "250c", "657.5c", "in,effect(tag图片放入slot:att_1,衣服插入层级：layer_1)"),
                new JadeAssetInfo("box_2", "SPINE", "box.skel", "900c", "657.5c", ""),
                new JadeAssetInfo("att_1", "VALUE", "", "", "", "放入box的衣服"),
                new JadeAssetInfo("att_2", "VALUE", "", "", "", ""),
                new JadeAssetInfo("att_3", "VALUE", "", "", "", ""),
                new JadeAssetInfo("att_4", "VALUE", "", "", "", ""),
                new JadeAssetInfo("att_5", "VALUE", "", "", "", ""),
                new JadeAssetInfo("att_6", "VALUE", "", "", "", ""),
                new JadeAssetInfo("att_7", "VALUE", "", "", "", ""),
                new JadeAssetInfo("tag_大", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("tag_小", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("cloth_values", "VALUE", "大,大,大,小,小,小,大", "", "", "")
        };
    }
}
