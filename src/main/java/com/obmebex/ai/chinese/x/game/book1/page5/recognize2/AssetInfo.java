/*
 * Declares the asset table for this puzzle: a board spine, four card spines sharing card.skel, a
 * check-mark spine, a hand spine and four images named after the candidate words. The world finds
 * entities and textures by these exact names through getEntity, findEntities("card_",1,4) and
 * getTextureRegion, so renaming an entry breaks those lookups.
 */
package com.obmebex.ai.chinese.x.game.book1.page5.recognize2;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Returned by Book1Page5Recognize2Game.getName as the game's name.
     */
    static public String TYPE = "book1.page5.recognize2";
    public AssetInfo() {
        this.data = new JadeAssetInfo[]{
                new JadeAssetInfo("board", "SPINE", "", "600c", "400c", "in"),
                new JadeAssetInfo("card_1", "SPINE", "card.skel", "-1", "-1", "drop,flip(图片插入solt:att_1)"),
                new JadeAssetInfo("card_2", "SPINE", "card.skel", "-1", "-1", ""),
                new JadeAssetInfo("card_3", "SPINE", "card.skel", "-1", "-1", ""),
                new JadeAssetInfo("card_4", "SPINE", "card.skel", "-1", "-1", ""),
                new JadeAssetInfo("check_mark", "SPINE", "/spine/check_mark_1.skel", "-1", "-1", ""),
                new JadeAssetInfo("hand", "SPINE", "/spine/hand_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("不大", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("大人", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("太大", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("太太", "IMAGE", "", "", "", ""),
        };
    }

}
