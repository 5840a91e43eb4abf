/*
 * Asset table for the teaching popup. It holds two card spines built from the same skeleton file
 * at different positions, and the right and wrong images that the world places in each card's
 * att_1 slot. It also has a check-mark spine whose coordinates are both -1.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.teach;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
    public static String TYPE = "book1.page7.teach";

    public AssetInfo() {
        data = new JadeAssetInfo[]{
                // 卡片
                new JadeAssetInfo("card_1", "SPINE", "card.skel", "348.0c", "599.5c", "in,flip,out(图片插入slot:att_1)"),
                new JadeAssetInfo("card_2", "SPINE", "card.skel", "879.0c", "599.5c", ""),

                new JadeAssetInfo("right", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("wrong", "IMAGE", "", "", "", ""),

                new JadeAssetInfo("check_mark", "SPINE", "/spine/check_mark_1.skel", "-1", "-1", ""),
        };
    }
}
