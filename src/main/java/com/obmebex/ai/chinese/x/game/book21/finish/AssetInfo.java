/*
 * Registers the book21 finish game's assets as JadeAssetInfo records in the inherited data array.
 * It also exposes TYPE, the string that Book21FinishGame returns as its name. Spine entries name a
 * .skel file, either bare or under /spine/, followed by two more strings. Image entries are keyed
 * word_ plus a character, point into static.txt and leave those strings empty.
 */
package com.obmebex.ai.chinese.x.game.book21.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Read by Book21FinishGame.getName, so changing it changes the game's reported name.
     */
    public static String TYPE = "book21.finish";

    public AssetInfo() {
        // select_1 and select_2 share their second position string and differ in the first, unlike
        // the other spine entries, which all use the same pair. The image list covers the six
        // characters that this package's VoiceInfo voices. It also includes characters such as 苗,
        // 土, 禾 and 云, which have no voice entry there.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
                new JadeAssetInfo("score", "SPINE", "score.skel", "600c", "400c", ""),
                new JadeAssetInfo("select_1", "SPINE", "select_1.skel", "937c", "211.5c", ""),
                new JadeAssetInfo("select_2", "SPINE", "select_2.skel", "263c", "211.5c", ""),
                new JadeAssetInfo("road", "SPINE", "road.skel", "600c", "400c", ""),
                new JadeAssetInfo("football", "SPINE", "football.skel", "600c", "400c", ""),
                new JadeAssetInfo("progress", "SPINE", "progress_bar.skel", "600c", "400c", ""),
                new JadeAssetInfo("hint", "SPINE", "/spine/hint.skel", "600c", "400c", ""),
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("word_球", "IMAGE", "static.txt/word_球", "", "", ""),
                new JadeAssetInfo("word_到", "IMAGE", "static.txt/word_到", "", "", ""),
                new JadeAssetInfo("word_丛", "IMAGE", "static.txt/word_丛", "", "", ""),
                new JadeAssetInfo("word_狗", "IMAGE", "static.txt/word_狗", "", "", ""),


                new JadeAssetInfo("word_找", "IMAGE", "static.txt/word_找", "", "", ""),
                new JadeAssetInfo("word_起", "IMAGE", "static.txt/word_起", "", "", ""),
                new JadeAssetInfo("word_苗", "IMAGE", "static.txt/word_苗", "", "", ""),
                new JadeAssetInfo("word_土", "IMAGE", "static.txt/word_土", "", "", ""),
                new JadeAssetInfo("word_禾", "IMAGE", "static.txt/word_禾", "", "", ""),


                new JadeAssetInfo("word_云", "IMAGE", "static.txt/word_云", "", "", ""),
                new JadeAssetInfo("word_风", "IMAGE", "static.txt/word_风", "", "", ""),
                new JadeAssetInfo("word_雨", "IMAGE", "static.txt/word_雨", "", "", ""),
                new JadeAssetInfo("word_草", "IMAGE", "static.txt/word_草", "", "", ""),
                new JadeAssetInfo("word_问", "IMAGE", "static.txt/word_问", "", "", ""),
                new JadeAssetInfo("word_宝", "IMAGE", "static.txt/word_宝", "", "", ""),
                new JadeAssetInfo("word_雪", "IMAGE", "static.txt/word_雪", "", "", ""),
        };

    }
}
