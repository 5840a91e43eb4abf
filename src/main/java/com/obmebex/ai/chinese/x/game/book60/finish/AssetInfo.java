/*
 * Lists the assets the book60 finish scene uses, as a table built in the constructor. Each entry
 * gives a key, a kind (IMAGE or SPINE), a file path, two position strings and a final empty
 * string. The background, progress and ribbon entries carry positions, while the other actors and
 * all words and hints leave them empty.
 */
package com.obmebex.ai.chinese.x.game.book60.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 终章资源索引
 */
public class AssetInfo extends JadeAssetInfo {
    /**
     * Scene type name, which Book60FinishGame.getName returns. The field is static but not final,
     * so reassigning it changes that name.
     */
    public static String TYPE = "book60.finish";

    public AssetInfo() {
        // There are thirty entries: two background, two progress, eight actors, fourteen word
        // images and four hint images. Word and hint keys are word_ or hint_ plus one character,
        // and each hint's character also has a word entry. Word and hint paths sit under
        // static.txt, and the ribbon path alone begins with a slash.
        data = new JadeAssetInfo[]{
            // background
            new JadeAssetInfo("scene_bg","IMAGE", "scene_bg.jpg", "600c", "400c", ""),
            new JadeAssetInfo("scene_fg","SPINE", "scene_fg.skel", "600c", "400c", ""),

            //progress
            new JadeAssetInfo("progress","SPINE", "progress_bar.skel", "750c", "400c", ""),
            new JadeAssetInfo("score","SPINE", "score.skel", "750c", "400c", ""),

            // actors
            new JadeAssetInfo("rain","SPINE", "rain.skel", "", "", ""),
            new JadeAssetInfo("actor_1","SPINE", "actor_1.skel", "", "", ""),
            new JadeAssetInfo("actor_2","SPINE", "actor_2.skel", "", "", ""),
            new JadeAssetInfo("actor_3","SPINE", "actor_3.skel", "", "", ""),
            new JadeAssetInfo("actor_4","SPINE", "actor_4.skel", "", "", ""),
            new JadeAssetInfo("umbrella","SPINE", "umbrella.skel", "", "", ""),
            new JadeAssetInfo("splash_rain","SPINE", "splash_rain.skel", "", "", ""),
            new JadeAssetInfo("ribbon","SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),

            // words
            new JadeAssetInfo("word_两","IMAGE", "static.txt/word_两", "", "", ""),
            new JadeAssetInfo("word_回","IMAGE", "static.txt/word_回", "", "", ""),
            new JadeAssetInfo("word_我","IMAGE", "static.txt/word_我", "", "", ""),
            new JadeAssetInfo("word_是","IMAGE", "static.txt/word_是", "", "", ""),
            new JadeAssetInfo("word_花","IMAGE", "static.txt/word_花", "", "", ""),
            new JadeAssetInfo("word_草","IMAGE", "static.txt/word_草", "", "", ""),
            new JadeAssetInfo("word_荷","IMAGE", "static.txt/word_荷", "", "", ""),
            new JadeAssetInfo("word_菇","IMAGE", "static.txt/word_菇", "", "", ""),
            new JadeAssetInfo("word_菊","IMAGE", "static.txt/word_菊", "", "", ""),
            new JadeAssetInfo("word_蓝","IMAGE", "static.txt/word_蓝", "", "", ""),
            new JadeAssetInfo("word_蘑","IMAGE", "static.txt/word_蘑", "", "", ""),
            new JadeAssetInfo("word_金","IMAGE", "static.txt/word_金", "", "", ""),
            new JadeAssetInfo("word_鱼","IMAGE", "static.txt/word_鱼", "", "", ""),
            new JadeAssetInfo("word_龟","IMAGE", "static.txt/word_龟", "", "", ""),

            // hints
            new JadeAssetInfo("hint_菇","IMAGE", "static.txt/hint_菇", "", "", ""),
            new JadeAssetInfo("hint_蘑","IMAGE", "static.txt/hint_蘑", "", "", ""),
            new JadeAssetInfo("hint_金","IMAGE", "static.txt/hint_金", "", "", ""),
            new JadeAssetInfo("hint_龟","IMAGE", "static.txt/hint_龟", "", "", ""),
        };
    }
}
