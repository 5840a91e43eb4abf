/*
 * Declares the assets of the book3 finish scene as JadeAssetInfo rows of key, kind (IMAGE,
 * POSITION or SPINE), file path, two coordinates and animation names. The static TYPE names the
 * scene.
 */
package com.obmebex.ai.chinese.x.game.book3.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Book3FinishGame.getName returns this value. The field is public and not final, so
     * reassigning it anywhere changes the game's name.
     */
    public static String TYPE = "book3.finish";

    public AssetInfo() {
        // Rows with an empty path, such as road_repeat or the coin_ spines, name no file here. Six
        // coin_ character spines share three coin positions at 400c, stepping about 385 across
        // (210, 597, 982). road_pos_a to c do the same at 215, 600 and 985 with 0. Animation lists
        // are comma separated: car lists in and idle, and score_board lists change_1 through
        // change_1000.
        data = new JadeAssetInfo[] {

                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("road_repeat", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("road_finish", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("coin_pos_1", "POSITION", "", "210c", "400c", ""),
                new JadeAssetInfo("coin_pos_2", "POSITION", "", "597c", "400c", ""),
                new JadeAssetInfo("coin_pos_3", "POSITION", "", "982c", "400c", ""),
                
                new JadeAssetInfo("coin_两", "SPINE", "", "", "", "idle"),
                new JadeAssetInfo("coin_右", "SPINE", "", "", "", "idle"),
                new JadeAssetInfo("coin_左", "SPINE", "", "", "", "idle"),
                new JadeAssetInfo("coin_手", "SPINE", "", "", "", "idle"),
                new JadeAssetInfo("coin_的", "SPINE", "", "", "", "idle"),
                new JadeAssetInfo("coin_只", "SPINE", "", "", "", "idle"),
                
                new JadeAssetInfo("car", "SPINE", "", "600c", "800c", "in,idle"),
                
                new JadeAssetInfo("bg_object1", "IMAGE", "", "1236.0c", "435.0c", ""),
                new JadeAssetInfo("bg_object2", "IMAGE", "", "1481.0c", "635.0c", ""),
                new JadeAssetInfo("bg_object3", "IMAGE", "", "1320.0c", "157.5c", ""),
                new JadeAssetInfo("bg_object4", "IMAGE", "", "-48.0c", "673.0c", ""),
                new JadeAssetInfo("bg_object5", "IMAGE", "", "-193.5c", "238.5c", ""),
                new JadeAssetInfo("bg_object6", "IMAGE", "", "-49.0c", "96.0c", ""),
                
                new JadeAssetInfo("road_pos_a", "POSITION", "", "215c", "0", ""),
                new JadeAssetInfo("road_pos_b", "POSITION", "", "600c", "0", ""),
                new JadeAssetInfo("road_pos_c", "POSITION", "", "985c", "0", ""),
                new JadeAssetInfo("btn_left", "SPINE", "", "50c", "700c", "in,start,end"),
                new JadeAssetInfo("btn_right", "SPINE", "", "1150c", "700c", "in,start,end"),
                
                new JadeAssetInfo("score_board", "SPINE", "/spine/score_board_1.skel", "1060c", "62.5c", "change_1,change_10,change_100,change_1000"),
                new JadeAssetInfo("count_down", "SPINE", "/spine/count_down_1.skel", "600c", "400c", "effect"),
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", "")
        };
    }

}
