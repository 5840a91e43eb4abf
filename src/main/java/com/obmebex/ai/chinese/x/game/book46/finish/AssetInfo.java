/*
 * Lists every image, Spine skeleton and screen position the finish world looks up by name. Entries
 * with filled position fields (scene_bg, scene_fg, progress, count, ribbon and the three pos_
 * points) are fetched as entities through getEntity. The cars, the select tile and the sixteen
 * word_ images are instead built by the world through getSpine and getTextureRegion when a round
 * needs them. The word_ keys match firstWords and secondWords in the world exactly, because tiles
 * request "word_" plus the chosen word.
 */
package com.obmebex.ai.chinese.x.game.book46.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
    /**
     * Returned by Book46FinishGame.getName, so this string links the game to this asset table.
     */
    public static String TYPE = "book46.finish";

    /**
     * The three pos_ points share one vertical value and are spaced evenly across; OptionSelect
     * places its tiles at pos_1, pos_2 and pos_3 in order, so the number of these points caps the
     * tiles per row at three.
     */
    public AssetInfo() {
        super();

        //@off
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
                new JadeAssetInfo("progress", "SPINE",  "progress.skel", "600c", "400c", ""),
                new JadeAssetInfo("count", "SPINE",  "count.skel", "600c", "400c", ""),
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("car_1", "SPINE", "car_1.skel", "", "", ""),
                new JadeAssetInfo("car_2", "SPINE", "car_2.skel", "", "", ""),
                new JadeAssetInfo("car_3", "SPINE", "car_3.skel", "", "", ""),
                new JadeAssetInfo("select", "SPINE", "select.skel", "", "", ""),

                new JadeAssetInfo("word_\u4e03", "IMAGE", "static.txt/word_\u4e03", "", "", ""),
                new JadeAssetInfo("word_\u53d1", "IMAGE", "static.txt/word_\u53d1", "", "", ""),
                new JadeAssetInfo("word_\u65b9", "IMAGE", "static.txt/word_\u65b9", "", "", ""),
                new JadeAssetInfo("word_\u68ee", "IMAGE", "static.txt/word_\u68ee", "", "", ""),
                new JadeAssetInfo("word_\u6b21", "IMAGE", "static.txt/word_\u6b21", "", "", ""),
                new JadeAssetInfo("word_\u7f8e", "IMAGE", "static.txt/word_\u7f8e", "", "", ""),
                new JadeAssetInfo("word_\u4e70", "IMAGE", "static.txt/word_\u4e70", "", "", ""),
                new JadeAssetInfo("word_\u623f", "IMAGE", "static.txt/word_\u623f", "", "", ""),
                new JadeAssetInfo("word_\u4e2d", "IMAGE", "static.txt/word_\u4e2d", "", "", ""),
                new JadeAssetInfo("word_\u5173", "IMAGE", "static.txt/word_\u5173", "", "", ""),
                new JadeAssetInfo("word_\u5de8", "IMAGE", "static.txt/word_\u5de8", "", "", ""),
                new JadeAssetInfo("word_\u5411", "IMAGE", "static.txt/word_\u5411", "", "", ""),
                new JadeAssetInfo("word_\u8c46", "IMAGE", "static.txt/word_\u8c46", "", "", ""),
                new JadeAssetInfo("word_\u544a", "IMAGE", "static.txt/word_\u544a", "", "", ""),
                new JadeAssetInfo("word_\u8272", "IMAGE", "static.txt/word_\u8272", "", "", ""),
                new JadeAssetInfo("word_\u5f00", "IMAGE", "static.txt/word_\u5f00", "", "", ""),

                // 位置
                new JadeAssetInfo("pos_1", "POSITION", "", "330c", "695c", ""),
                new JadeAssetInfo("pos_2", "POSITION", "", "600c", "695c", ""),
                new JadeAssetInfo("pos_3", "POSITION", "", "870c", "695c", "")
        };
        //@on
    }
}
