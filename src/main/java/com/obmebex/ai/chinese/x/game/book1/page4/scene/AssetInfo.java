/*
 * Declares the page-4 scene's asset table of images, Spine skeletons, named positions and one
 * value. Each row is keyed by a name that the scene world builds at runtime, such as "groove_" +
 * (index + 1) or "word_" + letter.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.scene;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * This key is also what Book1Page4SceneGame.getName returns, so the game and this table share
     * one name.
     */
    public static String TYPE = "book1.page4.scene";

    public AssetInfo() {
        // The four POSITION rows share one y and step by 130 along x (405, 535, 665, 795). The
        // world picks one by index + 1. The 大 and 小 rows are fetched by joining "groove_" or
        // "word_" with a letter.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("background", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene", "SPINE", "scene_fg.skel", "600c", "400c", ""),
                new JadeAssetInfo("mask", "IMAGE", "/image/mask.png", "600c", "400c", ""),
                new JadeAssetInfo("word_board", "SPINE", "/spine/word_board_1.skel", "600c", "400c", "in,out"),
                new JadeAssetInfo("groove_1", "POSITION", "", "405c", "734.5c", ""),
                new JadeAssetInfo("groove_2", "POSITION", "", "535c", "734.5c", ""),
                new JadeAssetInfo("groove_3", "POSITION", "", "665c", "734.5c", ""),
                new JadeAssetInfo("groove_4", "POSITION", "", "795c", "734.5c", ""),
                new JadeAssetInfo("groove_大", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("groove_小", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("word_大", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("word_小", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("sentence_duration", "VALUE", "3.44", "", "", "")
        };
    }

}
