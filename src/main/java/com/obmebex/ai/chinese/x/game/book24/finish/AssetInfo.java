/*
 * Declares the asset table for the book24 finish activity as rows of key, kind, file, x, y and a
 * trailing empty field. The kinds are IMAGE, SPINE and POSITION. Its TYPE string is also the
 * game's name, so the table and Book24FinishGame share one identifier.
 */
package com.obmebex.ai.chinese.x.game.book24.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Returned by Book24FinishGame.getName. It is static but not final, so any code that reassigns
     * it changes the name reported by the game as well.
     */
    public static String TYPE = "book24.finish";

    public AssetInfo() {
        // Full-scene spines and the background use 600c, 400c, while leaf and dustpan spines leave
        // x and y blank. There are six special leaf spines and six words for each of the leaf,
        // round1 and round2 sets. The round1 words match the leaf words, and round2 uses a
        // separate set that shares only 绿 and 黄. Every IMAGE path is static.txt/ followed by its
        // key. There are seven dustpan textures, t0 to t6. The six dustpan POSITION rows form two
        // columns, x 132.5c for 1 to 3 and 1062.5c for 4 to 6. Each column has three rows at y
        // 173.5c, 423.5c and 663.5c, which are 250 and then 240 apart.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),

                new JadeAssetInfo("progress", "SPINE", "progress_bar.skel", "600c", "400c", ""),
                new JadeAssetInfo("dustpan", "SPINE", "dustpan.skel", "", "", ""),
                new JadeAssetInfo("leaf_normal", "SPINE", "leaf_normal.skel", "", "", ""),
                new JadeAssetInfo("scene_finish", "SPINE", "scene_finish.skel", "600c", "400c", ""),
                new JadeAssetInfo("leaf_special_1", "SPINE", "leaf_special_1.skel", "", "", ""),
                new JadeAssetInfo("leaf_special_2", "SPINE", "leaf_special_2.skel", "", "", ""),
                new JadeAssetInfo("leaf_special_3", "SPINE", "leaf_special_3.skel", "", "", ""),
                new JadeAssetInfo("leaf_special_4", "SPINE", "leaf_special_4.skel", "", "", ""),
                new JadeAssetInfo("leaf_special_5", "SPINE", "leaf_special_5.skel", "", "", ""),
                new JadeAssetInfo("leaf_special_6", "SPINE", "leaf_special_6.skel", "", "", ""),

                // 叶子
                new JadeAssetInfo("leaf_word_冬", "IMAGE", "static.txt/leaf_word_冬", "", "", ""),
                new JadeAssetInfo("leaf_word_叶", "IMAGE", "static.txt/leaf_word_叶", "", "", ""),
                new JadeAssetInfo("leaf_word_秋", "IMAGE", "static.txt/leaf_word_秋", "", "", ""),
                new JadeAssetInfo("leaf_word_等", "IMAGE", "static.txt/leaf_word_等", "", "", ""),
                new JadeAssetInfo("leaf_word_绿", "IMAGE", "static.txt/leaf_word_绿", "", "", ""),
                new JadeAssetInfo("leaf_word_黄", "IMAGE", "static.txt/leaf_word_黄", "", "", ""),
                // 第一轮
                new JadeAssetInfo("round1_word_冬", "IMAGE", "static.txt/round1_word_冬", "", "", ""),
                new JadeAssetInfo("round1_word_叶", "IMAGE", "static.txt/round1_word_叶", "", "", ""),
                new JadeAssetInfo("round1_word_秋", "IMAGE", "static.txt/round1_word_秋", "", "", ""),
                new JadeAssetInfo("round1_word_等", "IMAGE", "static.txt/round1_word_等", "", "", ""),
                new JadeAssetInfo("round1_word_绿", "IMAGE", "static.txt/round1_word_绿", "", "", ""),
                new JadeAssetInfo("round1_word_黄", "IMAGE", "static.txt/round1_word_黄", "", "", ""),
                // 第二轮
                new JadeAssetInfo("round2_word_白", "IMAGE", "static.txt/round2_word_白", "", "", ""),
                new JadeAssetInfo("round2_word_红", "IMAGE", "static.txt/round2_word_红", "", "", ""),
                new JadeAssetInfo("round2_word_绿", "IMAGE", "static.txt/round2_word_绿", "", "", ""),
                new JadeAssetInfo("round2_word_蓝", "IMAGE", "static.txt/round2_word_蓝", "", "", ""),
                new JadeAssetInfo("round2_word_黄", "IMAGE", "static.txt/round2_word_黄", "", "", ""),
                new JadeAssetInfo("round2_word_黑", "IMAGE", "static.txt/round2_word_黑", "", "", ""),

                // 垃圾铲预设
                new JadeAssetInfo("dustpan_t0", "IMAGE", "static.txt/dustpan_t0", "", "", ""),
                new JadeAssetInfo("dustpan_t1", "IMAGE", "static.txt/dustpan_t1", "", "", ""),
                new JadeAssetInfo("dustpan_t2", "IMAGE", "static.txt/dustpan_t2", "", "", ""),
                new JadeAssetInfo("dustpan_t3", "IMAGE", "static.txt/dustpan_t3", "", "", ""),
                new JadeAssetInfo("dustpan_t4", "IMAGE", "static.txt/dustpan_t4", "", "", ""),
                new JadeAssetInfo("dustpan_t5", "IMAGE", "static.txt/dustpan_t5", "", "", ""),
                new JadeAssetInfo("dustpan_t6", "IMAGE", "static.txt/dustpan_t6", "", "", ""),
                new JadeAssetInfo("dustpan_1", "POSITION", "", "132.5c", "173.5c", ""),
                new JadeAssetInfo("dustpan_2", "POSITION", "", "132.5c", "423.5c", ""),
                new JadeAssetInfo("dustpan_3", "POSITION", "", "132.5c", "663.5c", ""),
                new JadeAssetInfo("dustpan_4", "POSITION", "", "1062.5c", "173.5c", ""),
                new JadeAssetInfo("dustpan_5", "POSITION", "", "1062.5c", "423.5c", ""),
                new JadeAssetInfo("dustpan_6", "POSITION", "", "1062.5c", "663.5c", ""),
        };
    }

}
