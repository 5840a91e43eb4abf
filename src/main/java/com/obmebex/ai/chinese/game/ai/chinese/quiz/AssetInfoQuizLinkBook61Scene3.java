/*
 * Builds the asset table for a matching scene in which three upper pictures are linked to three
 * lower pictures, by filling the inherited data array once in the constructor. Each entry is five
 * strings: a name, a kind (POSITION, IMAGE, VALUE, SOUND or SPINE), a path or settings text, and
 * two coordinates ending in c. Which pictures belong together is set by names, not by layout,
 * because a_name_i and b_name_i both hold object_i.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfoQuizLinkBook61Scene3 extends JadeAssetInfo {

    /**
     * The select and select-animate scene classes alongside this one declare this same TYPE value,
     * so it names a shared quiz category rather than this particular scene.
     */
    public static String TYPE = "ai.chinese.quiz";

    public AssetInfoQuizLinkBook61Scene3() {

        // The lower row is in a different order from the upper row. For example, a_object_1 is on
        // the left at x 263.5c, while b_object_1 is on the right at x 931.0c, so the matching
        // pairs cross the screen. Each point uses its picture's x. The upper points sit at y
        // 385.0c and the lower points at 538.0c, which places them between the rows at 237.0c and
        // 622.5c. The parameter entry reserves hot_effect and normal_effect, the two effect images
        // listed just above it.
        this.data = new JadeAssetInfo[] {
                // upper row
                new JadeAssetInfo("placeholder", "POSITION", "", "600c", "400c"),
                new JadeAssetInfo("a_object_1", "IMAGE", "/image/content/game/quizlink/drawbook61_3.txt/a_object1", "263.5c", "237.0c"),
                new JadeAssetInfo("a_object_2", "IMAGE", "/image/content/game/quizlink/drawbook61_3.txt/a_object2", "590.5c", "237.0c"),
                new JadeAssetInfo("a_object_3", "IMAGE", "/image/content/game/quizlink/drawbook61_3.txt/a_object3", "918.5c", "237.0c"),
                new JadeAssetInfo("a_point_1", "IMAGE", "/image/content/game/quizlink/link_point.png", "263.5c", "385.0c"),
                new JadeAssetInfo("a_point_2", "IMAGE", "/image/content/game/quizlink/link_point.png", "590.5c", "385.0c"),
                new JadeAssetInfo("a_point_3", "IMAGE", "/image/content/game/quizlink/link_point.png", "918.5c", "385.0c"),

                // lower row
                new JadeAssetInfo("line_placeholder", "POSITION", "", "600c", "400c"),
                new JadeAssetInfo("b_object_1", "IMAGE", "/image/content/game/quizlink/drawbook61_3.txt/b_object1", "931.0c", "622.5c"),
                new JadeAssetInfo("b_object_2", "IMAGE", "/image/content/game/quizlink/drawbook61_3.txt/b_object2", "247.5c", "622.5c"),
                new JadeAssetInfo("b_object_3", "IMAGE", "/image/content/game/quizlink/drawbook61_3.txt/b_object3", "586.0c", "622.5c"),
                new JadeAssetInfo("b_point_1", "IMAGE", "/image/content/game/quizlink/link_point.png", "931.0c", "538.0c"),
                new JadeAssetInfo("b_point_2", "IMAGE", "/image/content/game/quizlink/link_point.png", "247.5c", "538.0c"),
                new JadeAssetInfo("b_point_3", "IMAGE", "/image/content/game/quizlink/link_point.png", "586.0c", "538.0c"),                

                // link names and effects
                new JadeAssetInfo("a_name_1", "VALUE", "object_1", "", ""),
                new JadeAssetInfo("a_name_2", "VALUE", "object_2", "", ""),
                new JadeAssetInfo("a_name_3", "VALUE", "object_3", "", ""),
                new JadeAssetInfo("b_name_1", "VALUE", "object_1", "", ""),
                new JadeAssetInfo("b_name_2", "VALUE", "object_2", "", ""),
                new JadeAssetInfo("b_name_3", "VALUE", "object_3", "", ""),
                new JadeAssetInfo("hot_effect", "IMAGE", "/image/content/game/quizlink/link_point.png", "", ""),
                new JadeAssetInfo("normal_effect", "IMAGE", "/image/content/game/quizlink/link_point2.png", "", ""),
                new JadeAssetInfo("parameter", "VALUE", "parameter:reserved_asset=[hot_effect,normal_effect],has_choice_voice=false", "", ""),

                // sound
                new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),

                // bones
                new JadeAssetInfo("bone_drag", "SPINE", "/spine/function/bone_drag.skel", "", ""),

                // game
                new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=link", "", ""),
        };
    }
}
