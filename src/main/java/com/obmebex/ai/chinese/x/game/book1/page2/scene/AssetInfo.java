/*
 * Holds the asset table for the page-two scene, keyed by name and read through the scene world's
 * entity and texture lookups. The world uses the groove_1 entry only for its centre position, and
 * places the groove and word sprites there. It builds the keys groove_ and word_ from its first
 * scene letter, so those two image entries are found only when that letter is 小. Several image
 * entries give no path.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.scene;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Book1Page2SceneGame.getName returns this string, so it names the scene game.
     */
    public static String TYPE = "book1.page2.scene";

    public AssetInfo() {
        super();
        // Entries are looked up by their first field, so each key in this array must be unique and
        // must match the literal strings the worlds pass to getEntity and getTextureRegion.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("background", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene", "SPINE", "scene_fg.skel", "600c", "400c", ""),
                new JadeAssetInfo("mask", "IMAGE", "/image/mask.png", "600c", "400c", ""),
                new JadeAssetInfo("word_board", "SPINE", "/spine/word_board_1.skel", "600c", "400c", "in,out"),
                new JadeAssetInfo("groove_1", "POSITION", "", "600c", "734.5c", ""),
                new JadeAssetInfo("groove_小", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("word_小", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("att_cloth_p1_a", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("att_cloth_p2_a", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("att_cloth_p3_a", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("att_cloth_p4_a", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("att_cloth_p1_b", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("att_cloth_p2_b", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("att_cloth_p3_b", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("att_cloth_p4_b", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("att_cloth_p1_c", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("att_cloth_p2_c", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("att_cloth_p3_c", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("att_cloth_p4_c", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("att_hat_a", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("att_hat_b", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("att_hat_c", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("att_toy_a", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("att_toy_b", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("att_toy_c", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("sentence_duration", "VALUE", "0.73", "", "", ""),

        };
    }
}
