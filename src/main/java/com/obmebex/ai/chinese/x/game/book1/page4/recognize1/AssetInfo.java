/*
 * Registers the assets of the recognize1 popup under the TYPE key. Four spider entries share
 * spider.skel, each with its own position values, and a star skeleton has no position.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize1;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Book1Page4Recognize1Game.getName returns this key, so it ties the game to this asset list.
     */
    public static String TYPE = "book1.page4.recognize1";

    public AssetInfo() {
        super();

        // The spider ids end in 1 to 4 because the world fetches them with findEntities("spider_",
        // 1, 4). The star is loaded by id in onRightAnswer.
        this.data = new JadeAssetInfo[] {
                new JadeAssetInfo("spider_1", "SPINE", "spider.skel", "186.0c", "338.0c", "in,idle,out（字跟随bone:pos_1）"),
                new JadeAssetInfo("spider_2", "SPINE", "spider.skel", "742.0c", "338.0c", ""),
                new JadeAssetInfo("spider_3", "SPINE", "spider.skel", "1017.0c", "386.0c", ""),
                new JadeAssetInfo("spider_4", "SPINE", "spider.skel", "448.0c", "396.0c", ""),
                new JadeAssetInfo( "star", "SPINE", "/spine/star_1.skel", "", "", "")
        };

    }
}
