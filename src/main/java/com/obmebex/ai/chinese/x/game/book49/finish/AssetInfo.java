/*
 * Lists the assets the book49 finish scene loads, one entry each, under the type key that
 * Book49FinishGame returns as its name. Each entry gives a lookup name, a kind (IMAGE or SPINE), a
 * file path, two position strings and an empty last field.
 */
package com.obmebex.ai.chinese.x.game.book49.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
    /**
     * Book49FinishGame.getName returns this key. It is a mutable static, so reassigning it changes
     * the name that game reports.
     */
    public static String TYPE = "book49.finish";

    public AssetInfo() {
        super();
        // The five power_N entries reuse one power.skel and differ only in x, which steps by 75
        // (69.5, 144.5, 219.5, 294.5, 369.5) at a shared y of 752.5. They therefore need distinct
        // names to be placed separately. The ribbon path starts with a slash, unlike the relative
        // paths around it. Each word image is keyed "word_" plus one character and read from
        // static.txt/ followed by the same key. For example, word_样 maps to static.txt/word_样.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c",""),
                new JadeAssetInfo("scene_fg_1", "SPINE", "scene_fg_1.skel", "", "",""),
                new JadeAssetInfo("scene_fg_2", "SPINE", "scene_fg_2.skel", "", "",""),
                new JadeAssetInfo("start", "SPINE", "start.skel", "!338", "!-163",""),
                new JadeAssetInfo("question", "SPINE", "question.skel", "", "",""),
                new JadeAssetInfo("monkey", "SPINE", "monkey.skel", "600c", "400c",""),
                new JadeAssetInfo("power_1", "SPINE", "power.skel", "69.5c", "752.5c",""),
                new JadeAssetInfo("power_2", "SPINE", "power.skel", "144.5c", "752.5c",""),
                new JadeAssetInfo("power_3", "SPINE", "power.skel", "219.5c", "752.5c",""),
                new JadeAssetInfo("power_4", "SPINE", "power.skel", "294.5c", "752.5c",""),
                new JadeAssetInfo("power_5", "SPINE", "power.skel", "369.5c", "752.5c",""),
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c",""),
                new JadeAssetInfo("finish", "SPINE", "finish.skel", "", "",""),
                new JadeAssetInfo("banana", "SPINE", "banana.skel", "", "",""),
                new JadeAssetInfo("word_样", "IMAGE", "static.txt/word_样", "", "",""),
                new JadeAssetInfo("word_难", "IMAGE", "static.txt/word_难", "", "",""),
                new JadeAssetInfo("word_游", "IMAGE", "static.txt/word_游", "", "",""),
                new JadeAssetInfo("word_可", "IMAGE", "static.txt/word_可", "", "",""),
                new JadeAssetInfo("word_力", "IMAGE", "static.txt/word_力", "", "",""),
                new JadeAssetInfo("word_泳", "IMAGE", "static.txt/word_泳", "", "",""),
                new JadeAssetInfo("word_啊", "IMAGE", "static.txt/word_啊", "", "",""),
                new JadeAssetInfo("word_桃", "IMAGE", "static.txt/word_桃", "", "",""),
                new JadeAssetInfo("word_鸡", "IMAGE", "static.txt/word_鸡", "", "",""),
                new JadeAssetInfo("word_浇", "IMAGE", "static.txt/word_浇", "", "",""),
                new JadeAssetInfo("word_豆", "IMAGE", "static.txt/word_豆", "", "",""),
                new JadeAssetInfo("word_关", "IMAGE", "static.txt/word_关", "", "",""),
                new JadeAssetInfo("word_没", "IMAGE", "static.txt/word_没", "", "",""),
                new JadeAssetInfo("word_呢", "IMAGE", "static.txt/word_呢", "", "",""),
        };
    }
}
