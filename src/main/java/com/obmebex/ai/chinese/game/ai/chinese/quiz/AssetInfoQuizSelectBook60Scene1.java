/*
 * Describes a three-choice picture quiz scene that has no background entry. It lists three board
 * slots, one board animation, three object images and a click sound. The game_info entry sets the
 * select pane with object_1 as the right answer, and the parameter entry turns choice voice on.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfoQuizSelectBook60Scene1 extends JadeAssetInfo {

    public static String TYPE = "ai.chinese.quiz";

    public AssetInfoQuizSelectBook60Scene1() {

        // The three board positions share y 367.0c and run left to right at x 215.5c, 595.5c and
        // 971.5c. Each object_N image is numbered to match board_N_pos. The right answer object_1
        // is therefore numbered with the leftmost slot, so a reorder of the objects or positions
        // moves the correct choice.
        this.data = new JadeAssetInfo[] {
                // board position
                new JadeAssetInfo("board_1_pos", "POSITION", "", "215.5c", "367.0c"),
                new JadeAssetInfo("board_2_pos", "POSITION", "", "595.5c", "367.0c"),
                new JadeAssetInfo("board_3_pos", "POSITION", "", "971.5c", "367.0c"),

                // common elements
                new JadeAssetInfo("board", "SPINE", "/spine/content/game/quizselect/card_drawbook1_1.skel", "", ""),

                // objects
                new JadeAssetInfo("object_1", "IMAGE", "/image/content/game/quizselect/drawbook60_1.txt/object1", "", ""),
                new JadeAssetInfo("object_2", "IMAGE", "/image/content/game/quizselect/drawbook60_1.txt/object2", "", ""),
                new JadeAssetInfo("object_3", "IMAGE", "/image/content/game/quizselect/drawbook60_1.txt/object3", "", ""),

                // sound
                new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),

                // game info
                new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=select,right_answer=object_1", "", ""),
                // parameters
                new JadeAssetInfo("parameter", "VALUE", "parameter:has_choice_voice=true", "", ""),
        };
    }
}
