/*
 * Lists the assets of the book19 finish scene as a table of JadeAssetInfo entries and defines the
 * TYPE string that names this game. Each entry gives a key, a kind (IMAGE or SPINE), a file, and
 * two coordinate strings that are either empty or end in c. The table holds 39 entries: the scene
 * background and foreground, a hook skeleton, and five question slots. It also has ten word
 * skeletons, four images each for five of the characters, and a star skeleton.
 */
package com.obmebex.ai.chinese.x.game.book19.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Book19FinishGame.getName returns this field. It is public, static and not final, so anything
     * that assigns it changes the game's name from then on.
     */
    public static String TYPE = "book19.finish";

    public AssetInfo () {
        // The five question entries share the same skeleton, scene_question.skel, and differ only
        // in their first coordinate. Those values step by 124: 170, 294, 418, 542, 666. All five
        // share the second coordinate of 400, the same as the scene. Only five characters have
        // image entries (书, 唱, 奶, 歌, 爷), each with frames _0 to _3 under static.txt; the other
        // five spine_ characters have a skeleton only. The star_2 path starts with a slash, unlike
        // the others.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene", "IMAGE", "scene.jpg", "600.0c", "400.0c"),
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600.0c", "400.0c"),
                new JadeAssetInfo("fishing_hook", "SPINE", "fishing_hook.skel", "", ""),
                new JadeAssetInfo("question_1", "SPINE", "scene_question.skel", "170.0c", "400.0c"),
                new JadeAssetInfo("question_2", "SPINE", "scene_question.skel", "294.0c", "400.0c"),
                new JadeAssetInfo("question_3", "SPINE", "scene_question.skel", "418.0c", "400.0c"),
                new JadeAssetInfo("question_4", "SPINE", "scene_question.skel", "542.0c", "400.0c"),
                new JadeAssetInfo("question_5", "SPINE", "scene_question.skel", "666.0c", "400.0c"),

                new JadeAssetInfo("spine_书", "SPINE", "word_书.skel", "", ""),
                new JadeAssetInfo("spine_云", "SPINE", "word_云.skel", "", ""),
                new JadeAssetInfo("spine_唱", "SPINE", "word_唱.skel", "", ""),
                new JadeAssetInfo("spine_大", "SPINE", "word_大.skel", "", ""),
                new JadeAssetInfo("spine_天", "SPINE", "word_天.skel", "", ""),
                new JadeAssetInfo("spine_奶", "SPINE", "word_奶.skel", "", ""),
                new JadeAssetInfo("spine_小", "SPINE", "word_小.skel", "", ""),
                new JadeAssetInfo("spine_歌", "SPINE", "word_歌.skel", "", ""),
                new JadeAssetInfo("spine_爷", "SPINE", "word_爷.skel", "", ""),
                new JadeAssetInfo("spine_雨", "SPINE", "word_雨.skel", "", ""),


                new JadeAssetInfo("word书_0", "IMAGE", "static.txt/word书_0", "", ""),
                new JadeAssetInfo("word书_1", "IMAGE", "static.txt/word书_1", "", ""),
                new JadeAssetInfo("word书_2", "IMAGE", "static.txt/word书_2", "", ""),
                new JadeAssetInfo("word书_3", "IMAGE", "static.txt/word书_3", "", ""),

                new JadeAssetInfo("word唱_0", "IMAGE", "static.txt/word唱_0", "", ""),
                new JadeAssetInfo("word唱_1", "IMAGE", "static.txt/word唱_1", "", ""),
                new JadeAssetInfo("word唱_2", "IMAGE", "static.txt/word唱_2", "", ""),
                new JadeAssetInfo("word唱_3", "IMAGE", "static.txt/word唱_3", "", ""),

                new JadeAssetInfo("word奶_0", "IMAGE", "static.txt/word奶_0", "", ""),
                new JadeAssetInfo("word奶_1", "IMAGE", "static.txt/word奶_1", "", ""),
                new JadeAssetInfo("word奶_2", "IMAGE", "static.txt/word奶_2", "", ""),
                new JadeAssetInfo("word奶_3", "IMAGE", "static.txt/word奶_3", "", ""),

                new JadeAssetInfo("word歌_0", "IMAGE", "static.txt/word歌_0", "", ""),
                new JadeAssetInfo("word歌_1", "IMAGE", "static.txt/word歌_1", "", ""),
                new JadeAssetInfo("word歌_2", "IMAGE", "static.txt/word歌_2", "", ""),
                new JadeAssetInfo("word歌_3", "IMAGE", "static.txt/word歌_3", "", ""),

                new JadeAssetInfo("word爷_0", "IMAGE", "static.txt/word爷_0", "", ""),
                new JadeAssetInfo("word爷_1", "IMAGE", "static.txt/word爷_1", "", ""),
                new JadeAssetInfo("word爷_2", "IMAGE", "static.txt/word爷_2", "", ""),
                new JadeAssetInfo("word爷_3", "IMAGE", "static.txt/word爷_3", "", ""),

                new JadeAssetInfo("star_2", "SPINE", "/spine/star_2.skel", "", ""),
        };

    }

}
