/*
 * Declares the assets of the book 16 finish scene as a table of entries. Each entry holds an id, a
 * kind (IMAGE or SPINE), a file path, two position strings and an empty last field. The ids cover
 * the background and foreground, the cannon, and the progress, count-down, ribbon, rank and star
 * animations. They also cover three bullet images and a question image and a word image for each
 * of seven characters.
 */
package com.obmebex.ai.chinese.x.game.book16.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
    /**
     * The scene's name; Book16FinishGame.getName returns this value.
     */
    public static String TYPE = "book16.finish";

    public AssetInfo () {
        // Paths take three forms: relative names, paths from /spine/, and names under static.txt/.
        // Entries with empty position strings, such as the bullets, are placed in code:
        // BulletCallback puts each bullet at the cannon's x and y. The seven characters are the
        // same keys that VoiceInfo gives word voices.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
                new JadeAssetInfo("cannon", "SPINE", "cannon.skel", "600c", "807.5c", ""),
                new JadeAssetInfo("progress", "SPINE", "progress.skel", "600c", "400c", ""),
                new JadeAssetInfo("count_down", "SPINE", "/spine/count_down_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("star", "SPINE", "star.skel", "", "", ""),
                new JadeAssetInfo("bullet_1", "IMAGE", "static.txt/bullet_1", "", "", ""),
                new JadeAssetInfo("bullet_2", "IMAGE", "static.txt/bullet_2", "", "", ""),
                new JadeAssetInfo("bullet_3", "IMAGE", "static.txt/bullet_3", "", "", ""),
                new JadeAssetInfo("question_个", "IMAGE", "static.txt/question_个", "", "", ""),
                new JadeAssetInfo("question_亮", "IMAGE", "static.txt/question_亮", "", "", ""),
                new JadeAssetInfo("question_只", "IMAGE", "static.txt/question_只", "", "", ""),
                new JadeAssetInfo("question_多", "IMAGE", "static.txt/question_多", "", "", ""),
                new JadeAssetInfo("question_山", "IMAGE", "static.txt/question_山", "", "", ""),
                new JadeAssetInfo("question_星", "IMAGE", "static.txt/question_星", "", "", ""),
                new JadeAssetInfo("question_看", "IMAGE", "static.txt/question_看", "", "", ""),
                new JadeAssetInfo("word_个", "IMAGE", "static.txt/word_个", "", "", ""),
                new JadeAssetInfo("word_亮", "IMAGE", "static.txt/word_亮", "", "", ""),
                new JadeAssetInfo("word_只", "IMAGE", "static.txt/word_只", "", "", ""),
                new JadeAssetInfo("word_多", "IMAGE", "static.txt/word_多", "", "", ""),
                new JadeAssetInfo("word_山", "IMAGE", "static.txt/word_山", "", "", ""),
                new JadeAssetInfo("word_星", "IMAGE", "static.txt/word_星", "", "", ""),
                new JadeAssetInfo("word_看", "IMAGE", "static.txt/word_看", "", "", ""),
        };
    }
}
