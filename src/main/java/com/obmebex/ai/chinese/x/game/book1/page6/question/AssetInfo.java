/*
 * Defines this question popup's asset table, keyed by TYPE. Three card Spine entries share one
 * skeleton and differ only in position. Three images are named after the answer options, and the
 * world puts each one into its card's att_1 slot. The remaining entries are a spotlight Spine, a
 * position-only marker that sets the spotlight target, and a check mark Spine.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.question;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Book1Page6QuestionGame.getName returns this key, which ties the game to this table.
     */
    public static String TYPE = "book1.page6.question";

    {
		data = new JadeAssetInfo[] {
                new JadeAssetInfo("card_1", "SPINE", "card.skel", "993.5c", "710.5c","in,flip,drop(图片放入slot:att_1)"),
                new JadeAssetInfo("card_2", "SPINE", "card.skel", "599.5c", "710.5c",""),
                new JadeAssetInfo("card_3", "SPINE", "card.skel", "211.5c", "710.5c",""),
                new JadeAssetInfo("right", "IMAGE","","","",""),
                new JadeAssetInfo("wrong_1", "IMAGE","","","",""),
                new JadeAssetInfo("wrong_2", "IMAGE","","","",""),
                new JadeAssetInfo("spotlight", "SPINE", "/spine/spotlight_1.skel", "600c", "400c","appear,idle,open,disappear(控制bone:control 位置，来移动聚焦点 )"),
                new JadeAssetInfo("spot_position", "POSITION", "", "983.5c", "320c",""),
                new JadeAssetInfo("check_mark", "SPINE", "/spine/check_mark_1.skel", "-1", "-1","")

		};
	}

}
