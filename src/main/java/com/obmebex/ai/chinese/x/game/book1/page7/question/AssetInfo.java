/*
 * Registers this question's Spine assets: two boards built from the same board.skel and a
 * spotlight skeleton. TYPE is the key this question goes by, and the game returns it as its name.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.question;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "book1.page7.question";

    {
        // The instance initializer fills data. board_1 and board_2 are looked up by name and
        // numbered 1..2 in the world, and the spotlight is fetched by its name.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("board_1", "SPINE", "board.skel", "600.0c", "790.0c", "in,out(图片跟随bone:pos_1)"),
                new JadeAssetInfo("board_2", "SPINE", "board.skel", "600.0c", "790.0c", ""),
                new JadeAssetInfo("spotlight", "SPINE", "/spine/spotlight_1.skel", "600c", "400c", "")
        };
    }

}
