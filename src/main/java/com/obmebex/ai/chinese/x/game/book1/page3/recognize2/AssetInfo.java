/*
 * Declares the two card images by the names the world looks up. Each description names the
 * bounding box tested on drop and the bone the card moves to.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.recognize2;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
    public static String TYPE = "book1.page3.recognize2";

    {
        this.data = new JadeAssetInfo[] {
                new JadeAssetInfo("一大", "IMAGE", "", "443.5c", "701.5c", "判定bound:bb_recognize2_big,移到bone:pos_recognize2_big"),
                new JadeAssetInfo("一小", "IMAGE", "", "721.5c", "701.5c", "判定bound:bb_recognize2_small移到bone:pos_recognize2_small"),
        };
    }
}
