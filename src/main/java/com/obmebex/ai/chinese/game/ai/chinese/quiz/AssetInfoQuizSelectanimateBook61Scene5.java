/*
 * Describes a three-choice quiz scene in which each choice is a Spine animation shown over a
 * background image centred at 600c, 400c. The game_info entry names the select_animate pane and
 * object_1 as the right answer. The parameter entry disables choice voice, as the other
 * select-animate scenes do.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfoQuizSelectanimateBook61Scene5 extends JadeAssetInfo {

    public static String TYPE = "ai.chinese.quiz";

    public AssetInfoQuizSelectanimateBook61Scene5() {

        // The positions form a column at x 572.5c, with y at 176.5c, 366.5c and 560.5c from top to
        // bottom. This layout is close to the drawbook61_2 scene but not equal to it. Each
        // object_N skeleton pairs with object_N_pos, so object_1, the right answer, is placed in
        // the top slot.
        this.data = new JadeAssetInfo[] {
                // background
                new JadeAssetInfo("site_bg", "IMAGE", "/image/content/game/quizselectanimate/drawbook61_5.txt/site_bg", "600c", "400c"),

                // positions
                new JadeAssetInfo("object_1_pos", "POSITION", "", "572.5c", "176.5c"),
                new JadeAssetInfo("object_2_pos", "POSITION", "", "572.5c", "366.5c"),
                new JadeAssetInfo("object_3_pos", "POSITION", "", "572.5c", "560.5c"),

                // object animations
                new JadeAssetInfo("object_1", "SPINE", "/spine/content/game/quizselectanimate/drawbook61_5_object1.skel", "", ""),
                new JadeAssetInfo("object_2", "SPINE", "/spine/content/game/quizselectanimate/drawbook61_5_object2.skel", "", ""),
                new JadeAssetInfo("object_3", "SPINE", "/spine/content/game/quizselectanimate/drawbook61_5_object3.skel", "", ""),

                // sounds
                new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),

                // game info
                new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=select_animate,right_answer=object_1", "", ""),

                // parameters
                new JadeAssetInfo("parameter", "VALUE", "parameter:has_choice_voice=false", "", ""),
        };
    }
}
