/*
 * Lists each asset the book33 finish game loads, filled into the inherited data array by an
 * instance initializer, and names the game type through TYPE. Each entry gives a key, a kind
 * (IMAGE, SPINE or POSITION), a path, two coordinates and a last field left empty here. Scene
 * layers, actors, the progress bar and the ribbon are Spine skeletons, and question slots are bare
 * positions with no file. Characters have images keyed question_, answer_ and select_.
 */
package com.obmebex.ai.chinese.x.game.book33.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * The six characters with question_ and answer_ images (习 声 得 校 照 迟) all have select_ images too.
 * In this table, the other seven select_ characters appear only as choices, so keep the three sets
 * in step when adding an answer character.
 */
public class AssetInfo extends JadeAssetInfo {

    {
        // Question slots are keyed question_pos_<count>_<index>, all at y 181 and 175 apart in x,
        // so every row is centred on 677.5. With 2 slots, 590 and 765 average 677.5; with 3, the
        // middle slot sits at 677.5; with 4, the ends 415 and 940 average 677.5. A new slot count
        // needs its full row of keys.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""), // 场景背景
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""), // 场景前景
                new JadeAssetInfo("teacher", "SPINE", "teacher.skel", "600c", "400c", ""),
                new JadeAssetInfo("progress", "SPINE", "progress_bar.skel", "600c", "400c", ""),
                new JadeAssetInfo("question", "SPINE", "question.skel", "", "", ""),
                new JadeAssetInfo("question_pos_2_1", "POSITION", "", "590.0c", "181.0c", ""),
                new JadeAssetInfo("question_pos_2_2", "POSITION", "", "765.0c", "181.0c", ""),
                new JadeAssetInfo("question_pos_3_1", "POSITION", "", "502.5c", "181.0c", ""),
                new JadeAssetInfo("question_pos_3_2", "POSITION", "", "677.5c", "181.0c", ""),
                new JadeAssetInfo("question_pos_3_3", "POSITION", "", "852.5c", "181.0c", ""),
                new JadeAssetInfo("question_pos_4_1", "POSITION", "", "415.0c", "181.0c", ""),
                new JadeAssetInfo("question_pos_4_2", "POSITION", "", "590.0c", "181.0c", ""),
                new JadeAssetInfo("question_pos_4_3", "POSITION", "", "765.0c", "181.0c", ""),
                new JadeAssetInfo("question_pos_4_4", "POSITION", "", "940.0c", "181.0c", ""),
                new JadeAssetInfo("select", "SPINE", "select.skel", "", "", ""),
                new JadeAssetInfo("actor_1", "SPINE", "actor_1.skel", "", "", ""),
                new JadeAssetInfo("actor_2", "SPINE", "actor_2.skel", "", "", ""),
                new JadeAssetInfo("actor_3", "SPINE", "actor_3.skel", "", "", ""),
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),

                new JadeAssetInfo("answer_习", "IMAGE", "static.txt/answer_习", "", "", ""),
                new JadeAssetInfo("answer_声", "IMAGE", "static.txt/answer_声", "", "", ""),
                new JadeAssetInfo("answer_得", "IMAGE", "static.txt/answer_得", "", "", ""),
                new JadeAssetInfo("answer_校", "IMAGE", "static.txt/answer_校", "", "", ""),
                new JadeAssetInfo("answer_照", "IMAGE", "static.txt/answer_照", "", "", ""),
                new JadeAssetInfo("answer_迟", "IMAGE", "static.txt/answer_迟", "", "", ""),
                new JadeAssetInfo("question_习", "IMAGE", "static.txt/question_习", "", "", ""),
                new JadeAssetInfo("question_声", "IMAGE", "static.txt/question_声", "", "", ""),
                new JadeAssetInfo("question_得", "IMAGE", "static.txt/question_得", "", "", ""),
                new JadeAssetInfo("question_校", "IMAGE", "static.txt/question_校", "", "", ""),
                new JadeAssetInfo("question_照", "IMAGE", "static.txt/question_照", "", "", ""),
                new JadeAssetInfo("question_迟", "IMAGE", "static.txt/question_迟", "", "", ""),

                // 选项
                new JadeAssetInfo("select_习", "IMAGE", "static.txt/select_习", "", "", ""),
                new JadeAssetInfo("select_公", "IMAGE", "static.txt/select_公", "", "", ""),
                new JadeAssetInfo("select_具", "IMAGE", "static.txt/select_具", "", "", ""),
                new JadeAssetInfo("select_同", "IMAGE", "static.txt/select_同", "", "", ""),
                new JadeAssetInfo("select_声", "IMAGE", "static.txt/select_声", "", "", ""),
                new JadeAssetInfo("select_年", "IMAGE", "static.txt/select_年", "", "", ""),
                new JadeAssetInfo("select_得", "IMAGE", "static.txt/select_得", "", "", ""),
                new JadeAssetInfo("select_校", "IMAGE", "static.txt/select_校", "", "", ""),
                new JadeAssetInfo("select_气", "IMAGE", "static.txt/select_气", "", "", ""),
                new JadeAssetInfo("select_照", "IMAGE", "static.txt/select_照", "", "", ""),
                new JadeAssetInfo("select_真", "IMAGE", "static.txt/select_真", "", "", ""),
                new JadeAssetInfo("select_荷", "IMAGE", "static.txt/select_荷", "", "", ""),
                new JadeAssetInfo("select_迟", "IMAGE", "static.txt/select_迟", "", "", ""),
        };
    }

    /**
     * Book33FinishGame.getName() returns this string, so it is that game's name.
     */
    public static String TYPE = "book33.finish"; // ASSET TYPE

}
