/*
 * Lists the assets for the book32 finish game: a background image and Spine scenes placed at
 * 600c,400c, a selection animation with four fixed positions, five monster skeletons, a question
 * animation, ribbon and rank effects under /spine, and per-character choice and question images.
 * There are eight choice images but only seven question images, since 把 has just a choice image.
 */
package com.obmebex.ai.chinese.x.game.book32.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * The string that Book32FinishGame.getName returns, so it also names the game.
     */
    public static String TYPE = "book32.finish";

    public AssetInfo() {
        super();

        // POSITION entries have no file, only coordinates. The four select positions share y 648,
        // and their x values pair up around 600 (105 with 1095 and 320 with 880, each pair summing
        // to 1200), so two sit on the left and two on the right. Entries with empty coordinates
        // get no placement here.
        data = new JadeAssetInfo[]{
                // 背景
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
                new JadeAssetInfo("swing", "SPINE", "swing.skel", "600c", "400c", ""),
                new JadeAssetInfo("hammer", "SPINE", "hammer.skel", "600c", "400c", ""),

                new JadeAssetInfo("progress", "SPINE", "progress_bar.skel", "600c", "400c", ""),

                // 选择
                new JadeAssetInfo("select", "SPINE", "select.skel", "", "", ""),
                new JadeAssetInfo("select_pos_1", "POSITION", "", "105c", "648c", ""),
                new JadeAssetInfo("select_pos_2", "POSITION", "", "320c", "648c", ""),
                new JadeAssetInfo("select_pos_3", "POSITION", "", "880c", "648c", ""),
                new JadeAssetInfo("select_pos_4", "POSITION", "", "1095c", "648c", ""),

                new JadeAssetInfo("monster_1", "SPINE", "monster_1.skel", "", "", ""),
                new JadeAssetInfo("monster_2", "SPINE", "monster_2.skel", "", "", ""),
                new JadeAssetInfo("monster_3", "SPINE", "monster_3.skel", "", "", ""),
                new JadeAssetInfo("monster_4", "SPINE", "monster_4.skel", "", "", ""),
                new JadeAssetInfo("monster_5", "SPINE", "monster_5.skel", "", "", ""),

                // 问题
                new JadeAssetInfo("question", "SPINE", "question.skel", "", "", ""),

                // 彩带
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),

                new JadeAssetInfo("choice_公", "IMAGE", "static.txt/choice_公", "", "", ""),
                new JadeAssetInfo("choice_千", "IMAGE", "static.txt/choice_千", "", "", ""),
                new JadeAssetInfo("choice_园", "IMAGE", "static.txt/choice_园", "", "", ""),
                new JadeAssetInfo("choice_把", "IMAGE", "static.txt/choice_把", "", "", ""),
                new JadeAssetInfo("choice_气", "IMAGE", "static.txt/choice_气", "", "", ""),
                new JadeAssetInfo("choice_真", "IMAGE", "static.txt/choice_真", "", "", ""),
                new JadeAssetInfo("choice_荡", "IMAGE", "static.txt/choice_荡", "", "", ""),
                new JadeAssetInfo("choice_让", "IMAGE", "static.txt/choice_让", "", "", ""),

                new JadeAssetInfo("question_公", "IMAGE", "static.txt/question_公", "", "", ""),
                new JadeAssetInfo("question_千", "IMAGE", "static.txt/question_千", "", "", ""),
                new JadeAssetInfo("question_园", "IMAGE", "static.txt/question_园", "", "", ""),
                new JadeAssetInfo("question_气", "IMAGE", "static.txt/question_气", "", "", ""),
                new JadeAssetInfo("question_真", "IMAGE", "static.txt/question_真", "", "", ""),
                new JadeAssetInfo("question_荡", "IMAGE", "static.txt/question_荡", "", "", ""),
                new JadeAssetInfo("question_让", "IMAGE", "static.txt/question_让", "", "", ""),
        };
    }
}
