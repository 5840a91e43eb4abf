/*
 * Drag quiz table for book 22 scene 3, with five of each kind of entry. Sites 1 to 5 share one
 * site image in a row at the same y, and board positions 1 to 5 each have a matching board
 * rotation. There are five draggable object images with name values, and finish positions that
 * repeat the site coordinates. Closing VALUE entries give an empty system_common_voice, the drag
 * content pane and the has_choice_voice flag.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 拖动配置表
 */

public class AssetInfoQuizDragBook22Scene3 extends JadeAssetInfo {

    /**
     * Public, static and not final, with the same value as the dynamic drag table's TYPE.
     */
    public static String TYPE = "ai.chinese.quiz";

    /**
     * All entries are built in the constructor and assigned to the inherited data field.
     */
    public AssetInfoQuizDragBook22Scene3() {

        // Entries are keyed by name, followed by a kind (IMAGE, POSITION, SPINE or VALUE), a path
        // or value, and two coordinates where used. finish_pos_N repeats site_N's coordinates
        // exactly, for example 199.5c, 232.5c for slot 1. object_5 reuses object1's image, and
        // object_5_name holds object_1, the same value as object_1_name. Board rotations run -10,
        // 5, -15, 10, -5 for positions 1 to 5. The parameter entry uses the shorter three-argument
        // constructor.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("site_1", "IMAGE",
                        "/image/content/game/quizdrag/drawbook22_3.txt/site1", "199.5c", "232.5c"),
                new JadeAssetInfo("site_2", "IMAGE",
                        "/image/content/game/quizdrag/drawbook22_3.txt/site1", "385.5c", "232.5c"),
                new JadeAssetInfo("site_3", "IMAGE",
                        "/image/content/game/quizdrag/drawbook22_3.txt/site1", "572.5c", "232.5c"),
                new JadeAssetInfo("site_4", "IMAGE",
                        "/image/content/game/quizdrag/drawbook22_3.txt/site1", "759.0c", "232.5c"),
                new JadeAssetInfo("site_5", "IMAGE",
                        "/image/content/game/quizdrag/drawbook22_3.txt/site1", "944.5c", "232.5c"),

                new JadeAssetInfo("board_pos_1", "POSITION", "", "556.0c", "608.5c"),
                new JadeAssetInfo("board_pos_2", "POSITION", "", "335.5c", "453.5c"),
                new JadeAssetInfo("board_pos_3", "POSITION", "", "248.0c", "633.5c"),
                new JadeAssetInfo("board_pos_4", "POSITION", "", "906.0c", "633.0c"),
                new JadeAssetInfo("board_pos_5", "POSITION", "", "766.5c", "454.0c"),
                new JadeAssetInfo("board", "SPINE", "/spine/content/game/quizdrag/card_drawbook_empty.skel", "", ""),

                new JadeAssetInfo("object_1", "IMAGE", "/image/content/game/quizdrag/drawbook22_3.txt/object1", "", ""),
                new JadeAssetInfo("object_2", "IMAGE", "/image/content/game/quizdrag/drawbook22_3.txt/object2", "", ""),
                new JadeAssetInfo("object_3", "IMAGE", "/image/content/game/quizdrag/drawbook22_3.txt/object3", "", ""),
                new JadeAssetInfo("object_4", "IMAGE", "/image/content/game/quizdrag/drawbook22_3.txt/object4", "", ""),
                new JadeAssetInfo("object_5", "IMAGE", "/image/content/game/quizdrag/drawbook22_3.txt/object1", "", ""),

                new JadeAssetInfo("finish_pos_1", "POSITION", "", "199.5c", "232.5c"),
                new JadeAssetInfo("finish_pos_2", "POSITION", "", "385.5c", "232.5c"),
                new JadeAssetInfo("finish_pos_3", "POSITION", "", "572.5c", "232.5c"),
                new JadeAssetInfo("finish_pos_4", "POSITION", "", "759.0c", "232.5c"),
                new JadeAssetInfo("finish_pos_5", "POSITION", "", "944.5c", "232.5c"),

                new JadeAssetInfo("board_rotate_1", "VALUE", "-10", "", ""),
                new JadeAssetInfo("board_rotate_2", "VALUE", "5", "", ""),
                new JadeAssetInfo("board_rotate_3", "VALUE", "-15", "", ""),
                new JadeAssetInfo("board_rotate_4", "VALUE", "10", "", ""),
                new JadeAssetInfo("board_rotate_5", "VALUE", "-5", "", ""),


                new JadeAssetInfo("object_1_name", "VALUE", "object_1", "", ""),
                new JadeAssetInfo("object_2_name", "VALUE", "object_2", "", ""),
                new JadeAssetInfo("object_3_name", "VALUE", "object_3", "", ""),
                new JadeAssetInfo("object_4_name", "VALUE", "object_4", "", ""),
                new JadeAssetInfo("object_5_name", "VALUE", "object_1", "", ""),
                new JadeAssetInfo("system_common_voice", "VALUE",
                        "", "", ""),
                new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=drag", "", ""),
                new JadeAssetInfo("parameter", "VALUE", "parameter:has_choice_voice=false"),
        };
    }
}
