/*
 * Lists the assets of the book57 finish scene. Building an AssetInfo fills the inherited data
 * array with one JadeAssetInfo per asset, and each entry pairs a string key with a kind (IMAGE or
 * SPINE), a path and three more string fields. The entries fall into three groups: scene images
 * and animations, nine numbered fruit animations, and single-character word images.
 * Book57FinishGame returns TYPE as its name, so that string ties the game to this list.
 */
package com.obmebex.ai.chinese.x.game.book57.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Extends JadeAssetInfo but uses its inherited data field to hold other JadeAssetInfo entries.
 */
public class AssetInfo extends JadeAssetInfo {

    /**
     * Key for this scene. Book57FinishGame.getName returns it, so changing the value changes the
     * name the game reports.
     */
    public static String TYPE = "book57.finish";

    public AssetInfo() {

        // Runs the no-argument JadeAssetInfo constructor first, so its setup happens before data
        // is assigned below.
        super();

        // The fourth and fifth fields are set, with values ending in c, only for the first five
        // entries and for ribbon and rank. They stay empty for fruit_1 to fruit_9 and for every
        // word entry, and the sixth field is always empty. Ribbon and rank take paths under
        // /spine/, while the other scene assets use bare file names. Each word key matches the end
        // of its static.txt path; for example, word_洗 loads static.txt/word_洗.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
                new JadeAssetInfo("water", "SPINE", "water.skel", "600c", "400c", ""),
                new JadeAssetInfo("bowl", "SPINE", "bowl.skel", "600c", "400c", ""),
                new JadeAssetInfo("count", "SPINE", "count.skel", "700c", "400c", ""),
                new JadeAssetInfo("fruit_1", "SPINE", "fruit_1.skel", "", "", ""),
                new JadeAssetInfo("fruit_2", "SPINE", "fruit_2.skel", "", "", ""),
                new JadeAssetInfo("fruit_3", "SPINE", "fruit_3.skel", "", "", ""),
                new JadeAssetInfo("fruit_4", "SPINE", "fruit_4.skel", "", "", ""),
                new JadeAssetInfo("fruit_5", "SPINE", "fruit_5.skel", "", "", ""),
                new JadeAssetInfo("fruit_6", "SPINE", "fruit_6.skel", "", "", ""),
                new JadeAssetInfo("fruit_7", "SPINE", "fruit_7.skel", "", "", ""),
                new JadeAssetInfo("fruit_8", "SPINE", "fruit_8.skel", "", "", ""),
                new JadeAssetInfo("fruit_9", "SPINE", "fruit_9.skel", "", "", ""),
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),
                
                new JadeAssetInfo("word_洗", "IMAGE", "static.txt/word_洗", "", "", ""),
                new JadeAssetInfo("word_个", "IMAGE", "static.txt/word_个", "", "", ""),
                new JadeAssetInfo("word_澡", "IMAGE", "static.txt/word_澡", "", "", ""),
                new JadeAssetInfo("word_泡", "IMAGE", "static.txt/word_泡", "", "", ""),
                new JadeAssetInfo("word_脚", "IMAGE", "static.txt/word_脚", "", "", ""),
                new JadeAssetInfo("word_盆", "IMAGE", "static.txt/word_盆", "", "", ""),
                new JadeAssetInfo("word_总", "IMAGE", "static.txt/word_总", "", "", ""),
                new JadeAssetInfo("word_工", "IMAGE", "static.txt/word_工", "", "", ""),
                new JadeAssetInfo("word_程", "IMAGE", "static.txt/word_程", "", "", ""),
                new JadeAssetInfo("word_师", "IMAGE", "static.txt/word_师", "", "", ""),
                new JadeAssetInfo("word_是", "IMAGE", "static.txt/word_是", "", "", ""),
                new JadeAssetInfo("word_这", "IMAGE", "static.txt/word_这", "", "", ""),
                new JadeAssetInfo("word_样", "IMAGE", "static.txt/word_样", "", "", ""),
                new JadeAssetInfo("word_会", "IMAGE", "static.txt/word_会", "", "", ""),
                new JadeAssetInfo("word_有", "IMAGE", "static.txt/word_有", "", "", ""),
                new JadeAssetInfo("word_大", "IMAGE", "static.txt/word_大", "", "", ""),
                new JadeAssetInfo("word_地", "IMAGE", "static.txt/word_地", "", "", ""),
                new JadeAssetInfo("word_想", "IMAGE", "static.txt/word_想", "", "", ""),
                new JadeAssetInfo("word_办", "IMAGE", "static.txt/word_办", "", "", ""),
                new JadeAssetInfo("word_法", "IMAGE", "static.txt/word_法", "", "", ""),
                new JadeAssetInfo("word_小", "IMAGE", "static.txt/word_小", "", "", ""),
                new JadeAssetInfo("word_气", "IMAGE", "static.txt/word_气", "", "", ""),
                new JadeAssetInfo("word_手", "IMAGE", "static.txt/word_手", "", "", ""),
                new JadeAssetInfo("word_一", "IMAGE", "static.txt/word_一", "", "", ""),
                new JadeAssetInfo("word_包", "IMAGE", "static.txt/word_包", "", "", ""),
        };
    }

}
