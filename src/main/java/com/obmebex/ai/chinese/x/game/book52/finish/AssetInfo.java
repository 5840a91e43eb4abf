/*
 * Holds the asset table for the game named "book52.finish": a background, a progress bar, three
 * power sprites, the yangyang, road, answer and button animations, five trap variants, cloud,
 * mountain and five sea layers, a ribbon, and twenty word images. Each entry gives an id, a kind,
 * a path, two coordinate strings and an empty trailing field. Most SPINE entries leave both
 * coordinates empty.
 */
package com.obmebex.ai.chinese.x.game.book52.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Not final; Book52FinishGame.getName returns it, so reassigning it renames the game.
     */
    public static String TYPE = "book52.finish";

    public AssetInfo() {

        // power_1 to power_3 all load power.skel. They share y "44c" and step x by 70 (410, 480,
        // 550), so each id places its own copy of the same animation. The ribbon entry uses the
        // same "/spine/ribbon_1.skel" path and "600c", "400c" coordinates as book51's table. The
        // word images follow a "word_" plus character pattern under "static.txt/".
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),

                new JadeAssetInfo("progress", "SPINE", "progress.skel", "250c", "75c", ""),
                new JadeAssetInfo("power_1", "SPINE", "power.skel", "410c", "44c", ""),
                new JadeAssetInfo("power_2", "SPINE", "power.skel", "480c", "44c", ""),
                new JadeAssetInfo("power_3", "SPINE", "power.skel", "550c", "44c", ""),
                new JadeAssetInfo("yangyang", "SPINE", "yangyang.skel", "", "", ""),
                new JadeAssetInfo("road", "SPINE", "road.skel", "", "", ""),
                new JadeAssetInfo("answer", "SPINE", "answer.skel", "", "", ""),

                new JadeAssetInfo("trap_1", "SPINE", "trap_1.skel", "", "", ""),
                new JadeAssetInfo("trap_2", "SPINE", "trap_2.skel", "", "", ""),
                new JadeAssetInfo("trap_3", "SPINE", "trap_3.skel", "", "", ""),
                new JadeAssetInfo("trap_4", "SPINE", "trap_4.skel", "", "", ""),
                new JadeAssetInfo("trap_5", "SPINE", "trap_5.skel", "", "", ""),
                new JadeAssetInfo("button", "SPINE", "button.skel", "", "", ""),

                new JadeAssetInfo("cloud", "SPINE", "cloud.skel", "", "", ""),
                new JadeAssetInfo("mountain", "SPINE", "mountain.skel", "", "", ""),
                new JadeAssetInfo("sea_1", "SPINE", "sea_1.skel", "", "", ""),
                new JadeAssetInfo("sea_2", "SPINE", "sea_2.skel", "", "", ""),
                new JadeAssetInfo("sea_3", "SPINE", "sea_3.skel", "", "", ""),
                new JadeAssetInfo("sea_4", "SPINE", "sea_4.skel", "", "", ""),
                new JadeAssetInfo("sea_5", "SPINE", "sea_5.skel", "", "", ""),
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),

                new JadeAssetInfo("word_字", "IMAGE", "static.txt/word_字", "", "", ""),
                new JadeAssetInfo("word_像", "IMAGE", "static.txt/word_像", "", "", ""),
                new JadeAssetInfo("word_什", "IMAGE", "static.txt/word_什", "", "", ""),
                new JadeAssetInfo("word_木", "IMAGE", "static.txt/word_木", "", "", ""),
                new JadeAssetInfo("word_火", "IMAGE", "static.txt/word_火", "", "", ""),
                new JadeAssetInfo("word_耳", "IMAGE", "static.txt/word_耳", "", "", ""),
                new JadeAssetInfo("word_么", "IMAGE", "static.txt/word_么", "", "", ""),
                new JadeAssetInfo("word_丛", "IMAGE", "static.txt/word_丛", "", "", ""),
                new JadeAssetInfo("word_到", "IMAGE", "static.txt/word_到", "", "", ""),
                new JadeAssetInfo("word_米", "IMAGE", "static.txt/word_米", "", "", ""),
                new JadeAssetInfo("word_迷", "IMAGE", "static.txt/word_迷", "", "", ""),
                new JadeAssetInfo("word_书", "IMAGE", "static.txt/word_书", "", "", ""),
                new JadeAssetInfo("word_跳", "IMAGE", "static.txt/word_跳", "", "", ""),
                new JadeAssetInfo("word_哪", "IMAGE", "static.txt/word_哪", "", "", ""),
                new JadeAssetInfo("word_亮", "IMAGE", "static.txt/word_亮", "", "", ""),
                new JadeAssetInfo("word_爱", "IMAGE", "static.txt/word_爱", "", "", ""),
                new JadeAssetInfo("word_树", "IMAGE", "static.txt/word_树", "", "", ""),
                new JadeAssetInfo("word_都", "IMAGE", "static.txt/word_都", "", "", ""),
                new JadeAssetInfo("word_带", "IMAGE", "static.txt/word_带", "", "", ""),
                new JadeAssetInfo("word_是", "IMAGE", "static.txt/word_是", "", "", ""),
        };
    }

}
