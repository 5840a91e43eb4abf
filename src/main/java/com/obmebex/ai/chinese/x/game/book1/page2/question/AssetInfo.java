/*
 * Declares the question popup's assets: three select_board Spine boards, the answer images that go
 * into their att slot, three circle images with matching position points where count numbers land,
 * the number_1 to number_3 textures, and the check_mark Spine.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.question;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Returned by Book1Page2QuestionGame.getName as the popup's name.
     */
    public static String TYPE = "book1.page2.question";

    {
        // position_i is read by AnswerHandler.placeNumber, circle_i is enabled in onBeforeInit,
        // and right_1, wrong_1 and wrong_2 are set into the boards' att slot there.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("board_1", "SPINE", "select_board.skel", "300c", "110c", "flip(图片放入slot:att)"),
                new JadeAssetInfo("board_2", "SPINE", "select_board.skel", "600c", "110c", ""),
                new JadeAssetInfo("board_3", "SPINE", "select_board.skel", "900c", "110c", ""),
                new JadeAssetInfo("right_1", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("wrong_1", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("wrong_2", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("circle_1", "IMAGE", "", "238.0c", "563.5c", ""),
                new JadeAssetInfo("circle_2", "IMAGE", "", "471.0c", "605.5c", ""),
                new JadeAssetInfo("circle_3", "IMAGE", "", "820.0c", "625.5c", ""),
                new JadeAssetInfo("position_1", "POSITION", "", "231.5c", "635.5c", ""),
                new JadeAssetInfo("position_2", "POSITION", "", "461.5c", "682.5c", ""),
                new JadeAssetInfo("position_3", "POSITION", "", "808.5c", "684.5c", ""),
                new JadeAssetInfo("number_1", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("number_2", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("number_3", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("check_mark", "SPINE", "/spine/check_mark_1.skel", "", "", ""),
        };
    }
}
