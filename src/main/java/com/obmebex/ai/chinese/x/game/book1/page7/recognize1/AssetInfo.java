/*
 * Declares this popup's assets: four bee entries that reuse one bee skeleton at different
 * positions, and a star skeleton with no position that the world spawns when a card is placed
 * correctly.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.recognize1;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
    public static String TYPE = "book1.page7.recognize1";

    {
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("bee_1", "SPINE", "scene_bee.skel", "181.0c","416.0c", "in,idle,out(图片跟随bone:pos_1)"),
                new JadeAssetInfo("bee_2", "SPINE", "scene_bee.skel", "728.0c","406.0c", ""),
                new JadeAssetInfo("bee_3", "SPINE", "scene_bee.skel", "1002.0c","320.0c", ""),
                new JadeAssetInfo("bee_4", "SPINE", "scene_bee.skel", "455.0c","346.0c", ""),
                new JadeAssetInfo("star", "SPINE", "/spine/star_1.skel", "", "", "")
        };
    }
}
