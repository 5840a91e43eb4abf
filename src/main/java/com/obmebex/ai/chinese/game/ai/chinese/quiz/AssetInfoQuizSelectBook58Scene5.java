/*
 * Describes a two-choice picture quiz scene with a background image, two board slots, one board
 * animation, two object images and a click sound. The game_info entry chooses the select pane and
 * makes object_1 the right answer, and the parameter entry turns choice voice on.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfoQuizSelectBook58Scene5 extends JadeAssetInfo {

    public static String TYPE = "ai.chinese.quiz";

    public AssetInfoQuizSelectBook58Scene5() {

        // Board positions and objects are numbered together, two of each here. The boards sit on
        // one row at y 381.5c, at x 335.5c and 856.5c. The right answer object_1 pairs by number
        // with board_1_pos, so renumbering objects changes which picture counts as correct.
        this.data = new JadeAssetInfo[] {
                // background
                new JadeAssetInfo("site_bg", "IMAGE", "/image/content/game/quizselect/drawbook58_5.txt/site_bg", "600c", "400c"),

                // board position
                new JadeAssetInfo("board_1_pos", "POSITION", "", "335.5c", "381.5c"),
                new JadeAssetInfo("board_2_pos", "POSITION", "", "856.5c", "381.5c"),

                // common elements
                new JadeAssetInfo("board", "SPINE", "/spine/content/game/quizselect/card_drawbook1_1.skel", "", ""),

                // objects
                new JadeAssetInfo("object_1", "IMAGE", "/image/content/game/quizselect/drawbook58_5.txt/object1", "", ""),
                new JadeAssetInfo("object_2", "IMAGE", "/image/content/game/quizselect/drawbook58_5.txt/object2", "", ""),

                // sound
                new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),

                // game info
                new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=select,right_answer=object_1", "", ""),
                // parameters
                new JadeAssetInfo("parameter", "VALUE", "parameter:has_choice_voice=true", "", ""),
        };
    }
}
