/*
 * Describes a three-choice quiz scene whose choices are Spine animations rather than still images,
 * placed over a centred background image. The game_info entry selects the select_animate pane and
 * makes object_1 the right answer. The parameter entry turns choice voice off, unlike the plain
 * select scenes, which set it to true.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfoQuizSelectanimateBook61Scene1 extends JadeAssetInfo {

    public static String TYPE = "ai.chinese.quiz";

    public AssetInfoQuizSelectanimateBook61Scene1() {

        // Each object_N animation pairs by number with object_N_pos. The three positions lie on
        // one row at y 377.5c, at x 271.5c, 573.0c and 911.5c. Because the right answer is named
        // object_1, swapping two object entries changes both where the correct choice appears and
        // which skeleton it uses.
        this.data = new JadeAssetInfo[] {
                // background
                new JadeAssetInfo("site_bg", "IMAGE", "/image/content/game/quizselectanimate/drawbook61_1.txt/site_bg", "600c", "400c"),

                // positions
                new JadeAssetInfo("object_1_pos", "POSITION", "", "271.5c", "377.5c"),
                new JadeAssetInfo("object_2_pos", "POSITION", "", "573.0c", "377.5c"),
                new JadeAssetInfo("object_3_pos", "POSITION", "", "911.5c", "377.5c"),                

                // object animations
                new JadeAssetInfo("object_1", "SPINE", "/spine/content/game/quizselectanimate/drawbook61_1_object1.skel", "", ""),
                new JadeAssetInfo("object_2", "SPINE", "/spine/content/game/quizselectanimate/drawbook61_1_object2.skel", "", ""),
                new JadeAssetInfo("object_3", "SPINE", "/spine/content/game/quizselectanimate/drawbook61_1_object3.skel", "", ""),

                // sounds
                new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),

                // game info
                new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=select_animate,right_answer=object_1", "", ""),

                // parameters
                new JadeAssetInfo("parameter", "VALUE", "parameter:has_choice_voice=false", "", ""),
        };
    }
}
