/*
 * Declares the asset table for the page's main scene: a background image, the foreground Spine
 * scene, a mask, and the word board skeleton, whose animations are listed as in and out. It also
 * holds four named positions for letter slots, a groove image and a word image for each character,
 * and a stored value. Book1Page3SceneWorld reads these by key, taking each groove texture from
 * "groove_"+letter and its place from "groove_"+(i+1).
 */
package com.obmebex.ai.chinese.x.game.book1.page3.scene;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Returned as the game's name by Book1Page3SceneGame.getName().
     */
    public static String TYPE = "book1.page3.scene";

    public AssetInfo() {
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("background", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene", "SPINE", "scene_fg.skel", "600c", "400c", ""),
                new JadeAssetInfo("mask", "IMAGE", "/image/mask.png", "600c", "400c", ""),
                // 单词框
                new JadeAssetInfo("word_board", "SPINE", "/spine/word_board_1.skel", "600c", "400c", "in,out"),
                new JadeAssetInfo("groove_1", "POSITION", "", "375c", "734.5c", ""),
                new JadeAssetInfo("groove_2", "POSITION", "", "525c", "734.5c", ""),
                new JadeAssetInfo("groove_3", "POSITION", "", "675c", "734.5c", ""),
                new JadeAssetInfo("groove_4", "POSITION", "", "825c", "734.5c", ""),
                new JadeAssetInfo("groove_一", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("groove_大", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("groove_小", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("word_一", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("word_大", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("word_小", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("sentence_duration", "VALUE", "2.76", "", "", ""),
        };
    }
}
