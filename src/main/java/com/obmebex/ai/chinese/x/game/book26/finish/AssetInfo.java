/*
 * Declares every asset of the book26 finish game as JadeAssetInfo entries, each with a key, a kind
 * (IMAGE, SPINE, POSITION or DOCUMENT), a path and two coordinate strings. The groups build one
 * scene: a background with clouds, sea, four islands, an actor, a progress bar and a ribbon; four
 * select animations with four question positions; four answer images per island; a set of
 * character cards; and one text document per island. TYPE doubles as the game's name, since
 * Book26FinishGame.getName returns it.
 */
package com.obmebex.ai.chinese.x.game.book26.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Adds no methods of its own; all content comes from the array the constructor assigns to the
 * inherited data field.
 */
public class AssetInfo extends JadeAssetInfo {

    /**
     * Public and not final, so any assignment to it also changes the name Book26FinishGame
     * reports.
     */
    public static String TYPE = "book26.finish";

    public AssetInfo() {
        // Islands step by 1540 on x, at 600, 2140, 3680 and 5220, all at y 400c. The two sea
        // entries reuse sea.skel at different x values, and the ribbon alone takes a path with a
        // leading slash. The four question positions share y 680 and step by 260 on x, from 210 to
        // 990. Islands 1 and 2 each get one right and three wrong answer images, islands 3 and 4
        // two right and two wrong, so every island has four, one per question position. The select
        // animations and all image entries apart from scene_bg leave both coordinates empty. The
        // seventeen character cards are each keyed by their own character.
        data = new JadeAssetInfo[] {

                // 背景
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),

                new JadeAssetInfo("cloud", "SPINE", "cloud.skel", "600c", "400c", ""),

                new JadeAssetInfo("sea_1", "SPINE", "sea.skel", "!0", "400c", ""),
                new JadeAssetInfo("sea_2", "SPINE", "sea.skel", "!3998", "400c", ""),

                new JadeAssetInfo("island_1", "SPINE", "island_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("island_2", "SPINE", "island_2.skel", "2140c", "400c", ""),
                new JadeAssetInfo("island_3", "SPINE", "island_3.skel", "3680c", "400c", ""),
                new JadeAssetInfo("island_4", "SPINE", "island_4.skel", "5220c", "400c", ""),

                new JadeAssetInfo("actor", "SPINE", "actor.skel", "290c", "410.5c", ""),

                new JadeAssetInfo("progress", "SPINE", "progress_bar.skel", "600c", "400c", ""),

                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),

                // 骨骼动画
                new JadeAssetInfo("select_1", "SPINE", "select_1.skel", "", "", ""),
                new JadeAssetInfo("select_2", "SPINE", "select_2.skel", "", "", ""),
                new JadeAssetInfo("select_3", "SPINE", "select_3.skel", "", "", ""),
                new JadeAssetInfo("select_4", "SPINE", "select_4.skel", "", "", ""),

                // 坐标
                new JadeAssetInfo("question_pos_1", "POSITION", "", "210c", "680c", ""),
                new JadeAssetInfo("question_pos_2", "POSITION", "", "470c", "680c", ""),
                new JadeAssetInfo("question_pos_3", "POSITION", "", "730c", "680c", ""),
                new JadeAssetInfo("question_pos_4", "POSITION", "", "990c", "680c", ""),

                new JadeAssetInfo("island_1_right_1", "IMAGE", "static.txt/island_1_right_1", "", "", ""),
                new JadeAssetInfo("island_1_wrong_1", "IMAGE", "static.txt/island_1_wrong_1", "", "", ""),
                new JadeAssetInfo("island_1_wrong_2", "IMAGE", "static.txt/island_1_wrong_2", "", "", ""),
                new JadeAssetInfo("island_1_wrong_3", "IMAGE", "static.txt/island_1_wrong_3", "", "", ""),

                new JadeAssetInfo("island_2_right_1", "IMAGE", "static.txt/island_2_right_1", "", "", ""),
                new JadeAssetInfo("island_2_wrong_1", "IMAGE", "static.txt/island_2_wrong_1", "", "", ""),
                new JadeAssetInfo("island_2_wrong_2", "IMAGE", "static.txt/island_2_wrong_2", "", "", ""),
                new JadeAssetInfo("island_2_wrong_3", "IMAGE", "static.txt/island_2_wrong_3", "", "", ""),

                new JadeAssetInfo("island_3_right_1", "IMAGE", "static.txt/island_3_right_1", "", "", ""),
                new JadeAssetInfo("island_3_right_2", "IMAGE", "static.txt/island_3_right_2", "", "", ""),
                new JadeAssetInfo("island_3_wrong_1", "IMAGE", "static.txt/island_3_wrong_1", "", "", ""),
                new JadeAssetInfo("island_3_wrong_2", "IMAGE", "static.txt/island_3_wrong_2", "", "", ""),

                new JadeAssetInfo("island_4_right_1", "IMAGE", "static.txt/island_4_right_1", "", "", ""),
                new JadeAssetInfo("island_4_right_2", "IMAGE", "static.txt/island_4_right_2", "", "", ""),
                new JadeAssetInfo("island_4_wrong_1", "IMAGE", "static.txt/island_4_wrong_1", "", "", ""),
                new JadeAssetInfo("island_4_wrong_2", "IMAGE", "static.txt/island_4_wrong_2", "", "", ""),

                // 所有字卡
                new JadeAssetInfo("河","IMAGE", "static.txt/河","","",""),
                new JadeAssetInfo("鹅","IMAGE", "static.txt/鹅","","",""),
                new JadeAssetInfo("你","IMAGE", "static.txt/你","","",""),
                new JadeAssetInfo("用","IMAGE", "static.txt/用","","",""),
                new JadeAssetInfo("说","IMAGE", "static.txt/说","","",""),
                new JadeAssetInfo("想","IMAGE", "static.txt/想","","",""),
                new JadeAssetInfo("谢","IMAGE", "static.txt/谢","","",""),
                new JadeAssetInfo("明","IMAGE", "static.txt/明","","",""),
                new JadeAssetInfo("叶","IMAGE", "static.txt/叶","","",""),
                new JadeAssetInfo("高","IMAGE", "static.txt/高","","",""),
                new JadeAssetInfo("丛","IMAGE", "static.txt/丛","","",""),
                new JadeAssetInfo("米","IMAGE", "static.txt/米","","",""),
                new JadeAssetInfo("找","IMAGE", "static.txt/找","","",""),
                new JadeAssetInfo("起","IMAGE", "static.txt/起","","",""),
                new JadeAssetInfo("孩","IMAGE", "static.txt/孩","","",""),
                new JadeAssetInfo("等","IMAGE", "static.txt/等","","",""),
                new JadeAssetInfo("狗","IMAGE", "static.txt/狗","","",""),

                // 配置表
                new JadeAssetInfo("island_1_txt", "DOCUMENT", "island_1.txt", "", "", ""),
                new JadeAssetInfo("island_2_txt", "DOCUMENT", "island_2.txt", "", "", ""),
                new JadeAssetInfo("island_3_txt", "DOCUMENT", "island_3.txt", "", "", ""),
                new JadeAssetInfo("island_4_txt", "DOCUMENT", "island_4.txt", "", "", ""),
        };

    }

}
