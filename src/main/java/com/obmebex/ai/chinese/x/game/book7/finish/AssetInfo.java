/*
 * Describes the assets of the book7 finish scene: the constructor fills the inherited data array
 * with JadeAssetInfo rows of id, kind (IMAGE, SPINE or POSITION), file name, two coordinate
 * strings and a note, and TYPE gives the scene's name string.
 */
package com.obmebex.ai.chinese.x.game.book7.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Returned by Book7FinishGame.getName, so changing it changes that game's name.
     */
    public static String TYPE = "book7.finish";

    public AssetInfo() {
        // Only scene_bg names a file here; every other row leaves the file name empty. The SPINE
        // notes list animation names such as appear, get and drop for actor and block.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("block", "SPINE", "", "", "", "drop,get,appear(卡片和障碍物，放入slot：att_1)"),
                new JadeAssetInfo("block_offset", "POSITION", "", "!200", "!88", ""),
                new JadeAssetInfo("actor", "SPINE", "", "-600", "-400", "appear,jump,get（等到事件帧:show_card，set slot:att_1+中的att_1+）,drop，wrong"),
                new JadeAssetInfo("finish", "SPINE", "", "600c", "400c", "effect"),
                new JadeAssetInfo("btn_left", "IMAGE", "", "200.0c", "730.5c", ""),
                new JadeAssetInfo("btn_right", "IMAGE", "", "1000.0c", "730.5c", ""),
                new JadeAssetInfo("card_1", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("card_2", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("card_3", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("card_4", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("card_5", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("stop", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("hintboard", "SPINE", "", "600c", "400c", "in,effect_1-5")
        };
    }
}
