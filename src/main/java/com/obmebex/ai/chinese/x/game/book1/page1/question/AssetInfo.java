/*
 * Lists the entities this popup loads under one type key: three option images placed by coordinate
 * strings, two Spine animations loaded from skeleton files, and one bare position entry.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.question;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Book1Page1QuestionGame.getName returns this value, so it serves as the game's name as well.
     */
    public static String TYPE = "book1.page1.question";

    public AssetInfo() {
        // The world looks these keys up: right_1 directly, the wrong_ entries through findEntities
        // with the range 1 to 2, check_mark through getSpine, and spot_pos only for its
        // coordinates.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("right_1", "IMAGE", "", "968.0c", "678.5c"),
                new JadeAssetInfo("wrong_1", "IMAGE", "", "244.0c", "678.5c"),
                new JadeAssetInfo("wrong_2", "IMAGE", "", "606.0c", "678.5c"),
                new JadeAssetInfo("check_mark", "SPINE", "/spine/check_mark_1.skel", "", ""),
                new JadeAssetInfo("spotlight", "SPINE", "/spine/spotlight_1.skel", "600c", "400c"),
                new JadeAssetInfo("spot_pos", "POSITION", "", "280c", "200c")
        };
    }
}
