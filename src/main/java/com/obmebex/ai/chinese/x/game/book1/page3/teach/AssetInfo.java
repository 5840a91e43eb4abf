/*
 * Asset table for the teach step. Three select boards share one skeleton at x 250, 625 and 975,
 * and the world puts the right_1, wrong_1 and wrong_2 images into their att slots. The scene Spine
 * supplies the effect animation and the pos_1 bone that the reward image flies to, and check_mark
 * marks the correct board.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.teach;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "book1.page3.teach";

    public AssetInfo() {
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("select_board_1", "SPINE", "select_board.skel", "250.0c", "700.5c", "flip, (att)"),
                new JadeAssetInfo("select_board_2", "SPINE", "select_board.skel", "625.0c", "700.5c", "flip, (att)"),
                new JadeAssetInfo("select_board_3", "SPINE", "select_board.skel", "975.0c", "700.5c", "flip, (att)"),

                new JadeAssetInfo("right_1", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("wrong_1", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("wrong_2", "IMAGE", "", "", "", ""),

                new JadeAssetInfo("scene", "SPINE", "", "600c", "400c", "effect(图片1 同步开始tween，到第15帧，目标点读取pos_1的位置和scale，然后消失)"),
                new JadeAssetInfo("check_mark", "SPINE", "/spine/check_mark_1.skel", "", "", ""),
        };
    }
}
