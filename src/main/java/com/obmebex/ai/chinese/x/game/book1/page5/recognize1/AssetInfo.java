/*
 * Lists the Spine assets of this popup in an instance initializer that fills data: two ants share
 * scene_ant.skel, plus a star and a hand. The world fetches the ants and the hand by these names
 * and builds its stars from the star entry.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.recognize1;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "book1.page5.recognize1";

    {
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene_ant_1", "SPINE", "scene_ant.skel", "361c", "317.5c", "in"
                        + ","
                        + "idle"
                        + ","
                        + "out_effect"
                        + ","
                        // word插入solt:att_1,坐标读取bone:pos_1
                        + "out_idle(word插入solt:att_1,坐标读取bone:pos_1)"
                ),
                new JadeAssetInfo("scene_ant_2", "SPINE", "scene_ant.skel", "820c", "317.5c", ""
                ),
                new JadeAssetInfo("star", "SPINE", "/spine/star_1.skel", "", "", ""
                ),
                new JadeAssetInfo("hand", "SPINE", "/spine/hand_1.skel", "600c", "400c", ""
                ),
        };
    }
}
