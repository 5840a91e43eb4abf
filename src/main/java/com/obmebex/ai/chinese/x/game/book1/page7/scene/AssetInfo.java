/*
 * Builds the asset table for the page-7 scene. Each JadeAssetInfo row gives a name, a type, a
 * path, two coordinates and an extra field, and the scene world looks rows up by name. The
 * per-character groove_ and word_ images are fetched by names built from each scene letter, while
 * groove_1 to groove_4 hold only positions.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.scene;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Returned by the game's getName, so this string ties the game to this table.
     */
    public static String TYPE = "book1.page7.scene";

    public AssetInfo() {
        // The four groove positions lie on one row, 130 apart on x (405, 535, 665, 795).
        // Book1Page7SceneWorld centres the i-th letter on groove_(i+1), so there must be a
        // position row for every letter.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("background", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene", "SPINE", "scene_fg.skel", "600c", "400c", ""),
                new JadeAssetInfo("mask", "IMAGE", "/image/mask.png", "600c", "400c", ""),
                new JadeAssetInfo("word_board", "SPINE", "/spine/word_board_1.skel", "600c", "400c", "in,out"),
                new JadeAssetInfo("groove_1", "POSITION", "", "405c", "734.5c", ""),
                new JadeAssetInfo("groove_2", "POSITION", "", "535c", "734.5c", ""),
                new JadeAssetInfo("groove_3", "POSITION", "", "665c", "734.5c", ""),
                new JadeAssetInfo("groove_4", "POSITION", "", "795c", "734.5c", ""),
                new JadeAssetInfo("groove_不", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("groove_大", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("groove_小", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("word_不", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("word_大", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("word_小", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("circle", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("star", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("sentence_duration", "VALUE", "2.52", "", "", ""),

        };
    }
}
