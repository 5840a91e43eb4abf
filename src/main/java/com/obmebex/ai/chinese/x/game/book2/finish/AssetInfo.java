/*
 * Declares the assets of the book 2 finish game: the scene and block spines, six answer images,
 * five choice images, six pipe spines, and, for levels 1 to 3, the candidate patterns with their
 * answer cell positions and pipe types. Book2FinishWorld collects every entry named answer_<n> or
 * choice_<n> into its answer and choice pools. For each level it reads the pattern list and picks
 * one letter. It then joins level and letter into keys to fetch that layout's positions and pipes.
 */
package com.obmebex.ai.chinese.x.game.book2.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Returned by Book2FinishGame.getName as the game's name.
     */
    public static String TYPE = "book2.finish";

    /**
     * For every cell the world anchors a block to scene_fg bone block_<level>_<cell>, plus a pipe
     * to pipe_<level>_<cell> where the cell has one. It puts the image into the block spine's att
     * slot, so both spines must provide these.
     */
    public AssetInfo() {
        // The answer_<n> order must match Book2FinishWorld.ANSWER_WORDS, because answer_<n>
        // becomes index n-1 there. Each <level><letter>_answer_positions list holds 1-based cells
        // of a nine-cell grid, paired by index with <level><letter>_pipes. For 1a, cell 4 gets
        // pipe_left_down, cell 7 gets pipe_up_right, and cells 8 and 9 get pipe_left_right.
        // Unlisted cells get a choice image and no pipe. A letter added to <level>_patterns needs
        // both of its keys.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", "in_1,idle_1-5,in_2,in_3,finish,block跟随bone：block_1_1+,pipe跟随bone：pipe_1_1+，"),
                new JadeAssetInfo("block", "SPINE", "block.skel", "", "", "effect,选项插入slot:att"),

                new JadeAssetInfo("answer_1", "IMAGE", "static.txt/我", "", "", ""),
                new JadeAssetInfo("answer_2", "IMAGE", "static.txt/爸", "", "", ""),
                new JadeAssetInfo("answer_3", "IMAGE", "static.txt/妈", "", "", ""),
                new JadeAssetInfo("answer_4", "IMAGE", "static.txt/二", "", "", ""),
                new JadeAssetInfo("answer_5", "IMAGE", "static.txt/三", "", "", ""),
                new JadeAssetInfo("answer_6", "IMAGE", "static.txt/和", "", "", ""),

                new JadeAssetInfo("choice_1", "IMAGE", "static.txt/大", "", "", ""),
                new JadeAssetInfo("choice_2", "IMAGE", "static.txt/小", "", "", ""),
                new JadeAssetInfo("choice_3", "IMAGE", "static.txt/一", "", "", ""),
                new JadeAssetInfo("choice_4", "IMAGE", "static.txt/不", "", "", ""),
                new JadeAssetInfo("choice_5", "IMAGE", "static.txt/太", "", "", ""),

                new JadeAssetInfo("pipe_left_right", "SPINE", "", "", "", "effect"),
                new JadeAssetInfo("pipe_left_up", "SPINE", "", "", "", "effect"),
                new JadeAssetInfo("pipe_left_down", "SPINE", "", "", "", "effect"),
                new JadeAssetInfo("pipe_up_down", "SPINE", "", "", "", "effect"),
                new JadeAssetInfo("pipe_up_right", "SPINE", "", "", "", "effect"),
                new JadeAssetInfo("pipe_down_right", "SPINE", "", "", "", "effect"),

                // 第一关
                new JadeAssetInfo("1_patterns", "VALUE", "a,b,c", "", "", ""),

                new JadeAssetInfo("1a_answer_positions", "VALUE", "4,7,8,9", "", "", ""),
                new JadeAssetInfo("1a_pipes", "VALUE", "pipe_left_down,pipe_up_right,pipe_left_right,pipe_left_right", "", "", ""),

                new JadeAssetInfo("1b_answer_positions", "VALUE", "4,5,8,9", "", "", ""),
                new JadeAssetInfo("1b_pipes", "VALUE", "pipe_left_right,pipe_left_down,pipe_up_right,pipe_left_right", "", "", ""),

                new JadeAssetInfo("1c_answer_positions", "VALUE", "4,5,6,9", "", "", ""),
                new JadeAssetInfo("1c_pipes", "VALUE", "pipe_left_right,pipe_left_right,pipe_left_down,pipe_up_right", "", "", ""),

                // 第二关
                new JadeAssetInfo("2_patterns", "VALUE", "a,b,c", "", "", ""),

                new JadeAssetInfo("2a_answer_positions", "VALUE", "7,8,9", "", "", ""),
                new JadeAssetInfo("2a_pipes", "VALUE", "pipe_left_right,pipe_left_right,pipe_left_right", "", "", ""),

                new JadeAssetInfo("2b_answer_positions", "VALUE", "7,4,5,8,9", "", "", ""),
                new JadeAssetInfo("2b_pipes", "VALUE", "pipe_left_up,pipe_down_right,pipe_left_down,pipe_up_right,pipe_left_right", "", "", ""),

                new JadeAssetInfo("2c_answer_positions", "VALUE", "7,8,5,6,9", "", "", ""),
                new JadeAssetInfo("2c_pipes", "VALUE", "pipe_left_right,pipe_left_up,pipe_down_right,pipe_left_down,pipe_up_right", "", "", ""),

                // 第三关
                new JadeAssetInfo("3_patterns", "VALUE", "a,b,c", "", "", ""),

                new JadeAssetInfo("3a_answer_positions", "VALUE", "7,4,1,2,3", "", "", ""),
                new JadeAssetInfo("3a_pipes", "VALUE", "pipe_left_up,pipe_up_down,pipe_down_right,pipe_left_right,pipe_left_right", "", "", ""),

                new JadeAssetInfo("3b_answer_positions", "VALUE", "7,8,9,6,3", "", "", ""),
                new JadeAssetInfo("3b_pipes", "VALUE", "pipe_left_right,pipe_left_right,pipe_left_up,pipe_up_down,pipe_down_right", "", "", ""),

                new JadeAssetInfo("3c_answer_positions", "VALUE", "7,4,5,6,3", "", "", ""),
                new JadeAssetInfo("3c_pipes", "VALUE", "pipe_left_up,pipe_down_right,pipe_left_right,pipe_left_up,pipe_down_right", "", "", "")
        };
    }
}
