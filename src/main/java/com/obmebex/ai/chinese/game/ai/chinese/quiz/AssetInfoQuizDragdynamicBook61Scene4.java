/*
 * Dynamic drag quiz table for book 61 scene 4: a single site image, six board positions, the
 * shared empty board spine, and six object images, each with its own file. Each object also has a
 * data value and a board rotation. The closing entries select the drag_dynamic content pane and
 * pass mode, answer and voice settings as one parameter string.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 拖动配置表
 */

public class AssetInfoQuizDragdynamicBook61Scene4 extends JadeAssetInfo {

    /**
     * Public, static and not final, with the same value as the book 22 drag table's TYPE.
     */
    public static String TYPE = "ai.chinese.quiz";

    /**
     * The table is filled once in the constructor through the inherited data field.
     */
    public AssetInfoQuizDragdynamicBook61Scene4() {

        // object_data_1 to object_data_6 hold 0 to 5, the same six values that answer_1 lists in
        // the parameter string. Every board rotation here is 0, unlike the book 22 table. Board
        // positions 5 and 6 share y 580.0c, and position 4 sits furthest left at 142.5c.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("site_1", "IMAGE",
                        "/image/content/game/quizdragdynamic/drawbook61_4.txt/site1", "597.5c", "211.0c"),

                new JadeAssetInfo("board_pos_1", "POSITION", "", "690.5c", "432.0c"),
                new JadeAssetInfo("board_pos_2", "POSITION", "", "953.5c", "440.5c"),
                new JadeAssetInfo("board_pos_3", "POSITION", "", "386.0c", "429.5c"),
                new JadeAssetInfo("board_pos_4", "POSITION", "", "142.5c", "555.0c"),
                new JadeAssetInfo("board_pos_5", "POSITION", "", "769.5c", "580.0c"),
                new JadeAssetInfo("board_pos_6", "POSITION", "", "443.5c", "580.0c"),

                new JadeAssetInfo("board", "SPINE", "/spine/content/game/quizdrag/card_drawbook_empty.skel", "", ""),

                new JadeAssetInfo("object_1", "IMAGE", "/image/content/game/quizdragdynamic/drawbook61_4.txt/object1", "", ""),
                new JadeAssetInfo("object_2", "IMAGE", "/image/content/game/quizdragdynamic/drawbook61_4.txt/object2", "", ""),
                new JadeAssetInfo("object_3", "IMAGE", "/image/content/game/quizdragdynamic/drawbook61_4.txt/object3", "", ""),
                new JadeAssetInfo("object_4", "IMAGE", "/image/content/game/quizdragdynamic/drawbook61_4.txt/object4", "", ""),
                new JadeAssetInfo("object_5", "IMAGE", "/image/content/game/quizdragdynamic/drawbook61_4.txt/object5", "", ""),
                new JadeAssetInfo("object_6", "IMAGE", "/image/content/game/quizdragdynamic/drawbook61_4.txt/object6", "", ""),

                new JadeAssetInfo("object_data_1", "VALUE", "0", "", ""),
                new JadeAssetInfo("object_data_2", "VALUE", "1", "", ""),
                new JadeAssetInfo("object_data_3", "VALUE", "2", "", ""),
                new JadeAssetInfo("object_data_4", "VALUE", "3", "", ""),
                new JadeAssetInfo("object_data_5", "VALUE", "4", "", ""),
                new JadeAssetInfo("object_data_6", "VALUE", "5", "", ""),

                new JadeAssetInfo("board_rotate_1", "VALUE", "0", "", ""),
                new JadeAssetInfo("board_rotate_2", "VALUE", "0", "", ""),
                new JadeAssetInfo("board_rotate_3", "VALUE", "0", "", ""),
                new JadeAssetInfo("board_rotate_4", "VALUE", "0", "", ""),
                new JadeAssetInfo("board_rotate_5", "VALUE", "0", "", ""),
                new JadeAssetInfo("board_rotate_6", "VALUE", "0", "", ""),

                new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=drag_dynamic", "", ""),
                new JadeAssetInfo("parameter", "VALUE", "parameter:mode=multi_center,answer_1=[0,1,2,3,4,5],has_choice_voice=false", "", ""),
        };
    }
}
