/*
 * Lists the assets of the book5.finish pack: five Spine skeletons, with the ribbon given its own
 * skel path, POSITION markers for the giraffe's control bone, four button images and one extra
 * file. Book5FinishWorld looks them up through getEntity by their first argument, such as
 * "giraffe", "control_a_5" or "btn_up".
 */
package com.obmebex.ai.chinese.x.game.book5.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Pack name; Book5FinishGame.getName returns it.
     */
    public static String TYPE = "book5.finish";

    public AssetInfo() {
        // Marker names follow control_<stage letter>_<cell index>, with stages a to c and cells 1
        // to 6 of the world's grid, and moveGiraffe tweens the giraffe's control bone to them.
        // Cell 2 has only _from1 and _from3 markers, and every move into cell 2 adds one of these
        // suffixes: from cell 1 or 3 directly, or from cell 5 by head direction. Button names are
        // btn_ plus an Operator name. The scene_fg note names the pos_apple_* bones and
        // layer_apple_* slots that showNextApple builds from the stage and cell.
        data = new JadeAssetInfo[] {

                new JadeAssetInfo("scene_fg", "SPINE", "", "600c", "400c", "idle_1-4,in_1-3(苹果跟随bone:pos_apple_a_1,层级插入slot:layer_apple_a_1)"),
                new JadeAssetInfo("apple", "SPINE", "", "-600", "-400", "appear,idle,shake,eat_right,eat_left,"),
                new JadeAssetInfo("giraffe", "SPINE", "", "600c", "400c", "in_1-3,idle,eat,turn_to_left,turn_to_right(ik控制bone:control)"),
                new JadeAssetInfo("count", "SPINE", "", "600c", "400c", ""),
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),

                new JadeAssetInfo("control_a_1", "POSITION", "", "!-276.44", "!-242.05", ""),
                new JadeAssetInfo("control_a_2_from1", "POSITION", "", "!-130.16", "!-271.45", ""),
                new JadeAssetInfo("control_a_2_from3", "POSITION", "", "!135.08", "!-283.92", ""),
                new JadeAssetInfo("control_a_3", "POSITION", "", "!179.87", "!-248.15", ""),
                new JadeAssetInfo("control_a_4", "POSITION", "", "!-159.59", "!15.12", ""),
                new JadeAssetInfo("control_a_5", "POSITION", "", "!-11.92", "!-4.22000000000003", ""),
                new JadeAssetInfo("control_a_6", "POSITION", "", "!159.93", "!80.35", ""),

                new JadeAssetInfo("control_b_1", "POSITION", "", "!-301.84", "!-226.03", ""),
                new JadeAssetInfo("control_b_2_from1", "POSITION", "", "!-124.16", "!-192.71", ""),
                new JadeAssetInfo("control_b_2_from3", "POSITION", "", "!151.24", "!-194.94", ""),
                new JadeAssetInfo("control_b_3", "POSITION", "", "!291.16", "!-246.02", ""),
                new JadeAssetInfo("control_b_4", "POSITION", "", "!-190.79", "!164.87", ""),
                new JadeAssetInfo("control_b_5", "POSITION", "", "!-11.92", "!193.1", ""),
                new JadeAssetInfo("control_b_6", "POSITION", "", "!324.48", "!175.97", ""),

                new JadeAssetInfo("control_c_1", "POSITION", "", "!-285.59", "!-161.76", ""),
                new JadeAssetInfo("control_c_2_from1", "POSITION", "", "!-129.81", "!-161.76", ""),
                new JadeAssetInfo("control_c_2_from3", "POSITION", "", "!194.38", "!-161.76", ""),
                new JadeAssetInfo("control_c_3", "POSITION", "", "!356.48", "!-161.76", ""),
                new JadeAssetInfo("control_c_4", "POSITION", "", "!-264.1", "!144.44", ""),
                new JadeAssetInfo("control_c_5", "POSITION", "", "!-11.92", "!84.54", ""),
                new JadeAssetInfo("control_c_6", "POSITION", "", "!356.48", "!109.8", ""),

                new JadeAssetInfo("btn_up", "IMAGE", "", "104.5c", "706.0c", ""),
                new JadeAssetInfo("btn_left", "IMAGE", "", "274.5c", "706.0c", ""),
                new JadeAssetInfo("btn_right", "IMAGE", "", "924.5c", "706.0c", ""),
                new JadeAssetInfo("btn_down", "IMAGE", "", "1094.5c", "706.0c", ""),

                new JadeAssetInfo("extra_file1", "FILE", "scene_fg2.png", "", "", ""),
        };
    }
}
