/*
 * Lists every asset the book44 finish page loads, as a JadeAssetInfo array that the constructor
 * builds and stores in the inherited data field, with TYPE naming the set. Each entry gives a key,
 * a kind (IMAGE, SPINE or DOCUMENT), a path and three further values. Book44FinishGame returns
 * TYPE from getName, which ties this list to that game. The eight characters in the word_ and
 * trace_ keys are the same eight that VoiceInfo uses as keys for its character recordings.
 */
package com.obmebex.ai.chinese.x.game.book44.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 配置游戏资源
 */
public class AssetInfo extends JadeAssetInfo {

    /**
     * Book44FinishGame.getName reads this on every call, so assigning a new value changes the name
     * that game reports from then on.
     */
    public static String TYPE = "book44.finish";

    // 资源清单
    public AssetInfo() {
        // The parent's no-argument constructor runs first and data is assigned only after it
        // returns, so the array below is what the object holds once construction finishes.
        super();
        // The 44 entries come in three runs. There are 11 scene pieces (one image and ten Spine
        // skeletons), 25 images read from static.txt (an arrow plus three numbered images for each
        // of eight characters) and 8 trace documents, one per character. Six scene pieces share
        // the values 600c and 400c while the rest leave them empty. Countdown and ribbon take
        // paths starting with /spine/, and the other skeleton paths are bare file names.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
                new JadeAssetInfo("progress", "SPINE", "progress_bar.skel", "600c", "400c", ""),
                new JadeAssetInfo("score", "SPINE", "score.skel", "600c", "400c", ""),
                new JadeAssetInfo("boat_1", "SPINE", "boat_1.skel", "", "", ""),
                new JadeAssetInfo("boat_2", "SPINE", "boat_2.skel", "", "", ""),
                new JadeAssetInfo("boat_3", "SPINE", "boat_3.skel", "", "", ""),
                new JadeAssetInfo("time", "SPINE", "time.skel", "", "", ""),
                new JadeAssetInfo("octopus", "SPINE", "octopus.skel", "", "", ""),
                new JadeAssetInfo("countdown","SPINE","/spine/count_down_1.skel","600c", "400c", ""),
                new JadeAssetInfo("ribbon","SPINE","/spine/ribbon_1.skel","600c", "400c", ""),

                new JadeAssetInfo("arrow", "IMAGE", "static.txt/arrow", "", "", ""),
                new JadeAssetInfo("word_夜_1", "IMAGE", "static.txt/word_夜_1", "", "", ""),
                new JadeAssetInfo("word_夜_2", "IMAGE", "static.txt/word_夜_2", "", "", ""),
                new JadeAssetInfo("word_夜_3", "IMAGE", "static.txt/word_夜_3", "", "", ""),
                new JadeAssetInfo("word_房_1", "IMAGE", "static.txt/word_房_1", "", "", ""),
                new JadeAssetInfo("word_房_2", "IMAGE", "static.txt/word_房_2", "", "", ""),
                new JadeAssetInfo("word_房_3", "IMAGE", "static.txt/word_房_3", "", "", ""),
                new JadeAssetInfo("word_掉_1", "IMAGE", "static.txt/word_掉_1", "", "", ""),
                new JadeAssetInfo("word_掉_2", "IMAGE", "static.txt/word_掉_2", "", "", ""),
                new JadeAssetInfo("word_掉_3", "IMAGE", "static.txt/word_掉_3", "", "", ""),
                new JadeAssetInfo("word_航_1", "IMAGE", "static.txt/word_航_1", "", "", ""),
                new JadeAssetInfo("word_航_2", "IMAGE", "static.txt/word_航_2", "", "", ""),
                new JadeAssetInfo("word_航_3", "IMAGE", "static.txt/word_航_3", "", "", ""),
                new JadeAssetInfo("word_船_1", "IMAGE", "static.txt/word_船_1", "", "", ""),
                new JadeAssetInfo("word_船_2", "IMAGE", "static.txt/word_船_2", "", "", ""),
                new JadeAssetInfo("word_船_3", "IMAGE", "static.txt/word_船_3", "", "", ""),
                new JadeAssetInfo("word_行_1", "IMAGE", "static.txt/word_行_1", "", "", ""),
                new JadeAssetInfo("word_行_2", "IMAGE", "static.txt/word_行_2", "", "", ""),
                new JadeAssetInfo("word_行_3", "IMAGE", "static.txt/word_行_3", "", "", ""),
                new JadeAssetInfo("word_进_1", "IMAGE", "static.txt/word_进_1", "", "", ""),
                new JadeAssetInfo("word_进_2", "IMAGE", "static.txt/word_进_2", "", "", ""),
                new JadeAssetInfo("word_进_3", "IMAGE", "static.txt/word_进_3", "", "", ""),
                new JadeAssetInfo("word_章_1", "IMAGE", "static.txt/word_章_1", "", "", ""),
                new JadeAssetInfo("word_章_2", "IMAGE", "static.txt/word_章_2", "", "", ""),
                new JadeAssetInfo("word_章_3", "IMAGE", "static.txt/word_章_3", "", "", ""),

                new JadeAssetInfo("trace_夜", "DOCUMENT", "trace_夜.txt", "", "", ""),
                new JadeAssetInfo("trace_房", "DOCUMENT", "trace_房.txt", "", "", ""),
                new JadeAssetInfo("trace_掉", "DOCUMENT", "trace_掉.txt", "", "", ""),
                new JadeAssetInfo("trace_航", "DOCUMENT", "trace_航.txt", "", "", ""),
                new JadeAssetInfo("trace_船", "DOCUMENT", "trace_船.txt", "", "", ""),
                new JadeAssetInfo("trace_行", "DOCUMENT", "trace_行.txt", "", "", ""),
                new JadeAssetInfo("trace_进", "DOCUMENT", "trace_进.txt", "", "", ""),
                new JadeAssetInfo("trace_章", "DOCUMENT", "trace_章.txt", "", "", ""),
        };
    }
}
