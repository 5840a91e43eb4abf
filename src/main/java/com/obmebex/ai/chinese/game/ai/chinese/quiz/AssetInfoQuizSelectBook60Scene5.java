/*
 * Describes a three-choice picture quiz scene with no background. It lists three board slots, one
 * board animation, three object images from the drawbook60_5 sheet and a click sound. The
 * game_info entry selects the select pane and makes object_1 the right answer, and the parameter
 * entry has choice voice set to true.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfoQuizSelectBook60Scene5 extends JadeAssetInfo {

    public static String TYPE = "ai.chinese.quiz";

    public AssetInfoQuizSelectBook60Scene5() {

        // The board row is at y 396.5c with x 216.5c, 601.5c and 982.5c, the same as the
        // drawbook60_4 scene. Only the image sheet path separates the two tables. The object_N
        // images pair by number with board_N_pos, so object_1, the right answer, shares its number
        // with the leftmost board.
        this.data = new JadeAssetInfo[] {
                // board position
                new JadeAssetInfo("board_1_pos", "POSITION", "", "216.5c", "396.5c"),
                new JadeAssetInfo("board_2_pos", "POSITION", "", "601.5c", "396.5c"),
                new JadeAssetInfo("board_3_pos", "POSITION", "", "982.5c", "396.5c"),

                // common elements
                new JadeAssetInfo("board", "SPINE", "/spine/content/game/quizselect/card_drawbook1_1.skel", "", ""),

                // objects
                new JadeAssetInfo("object_1", "IMAGE", "/image/content/game/quizselect/drawbook60_5.txt/object1", "", ""),
                new JadeAssetInfo("object_2", "IMAGE", "/image/content/game/quizselect/drawbook60_5.txt/object2", "", ""),
                new JadeAssetInfo("object_3", "IMAGE", "/image/content/game/quizselect/drawbook60_5.txt/object3", "", ""),

                // sound
                new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),

                // game info
                new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=select,right_answer=object_1", "", ""),
                // parameters
                new JadeAssetInfo("parameter", "VALUE", "parameter:has_choice_voice=true", "", ""),
        };
    }
}
