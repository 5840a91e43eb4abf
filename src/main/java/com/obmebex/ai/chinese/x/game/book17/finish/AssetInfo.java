/*
 * Builds the table of assets for the book17.finish type by filling the inherited data field with
 * JadeAssetInfo entries when an instance is constructed. Every entry uses the same six-argument
 * form: a key, a kind such as IMAGE, SPINE or POSITION, a path, two coordinate strings and a final
 * empty string. The background image and Spine skeletons come first, then six POSITION entries
 * with coordinates but no path, then six word images.
 */
package com.obmebex.ai.chinese.x.game.book17.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Name of this asset type; Book17FinishGame.getName returns it.
     */
    public static String TYPE = "book17.finish";

    public AssetInfo() {
        super();

        // The actor_1 to actor_6 skeletons have empty coordinates, while actor_pos_1 to
        // actor_pos_6 have coordinates and an empty path; ribbon and rank load from a /spine/ path
        // and the word images from static.txt/.
        data = new JadeAssetInfo[]{

                /** 场景 */
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),

                new JadeAssetInfo("progress_bar", "SPINE", "progress_bar.skel", "600c", "400c", ""),

                new JadeAssetInfo("actor_1", "SPINE", "actor_1.skel", "", "", ""),
                new JadeAssetInfo("actor_2", "SPINE", "actor_2.skel", "", "", ""),
                new JadeAssetInfo("actor_3", "SPINE", "actor_3.skel", "", "", ""),
                new JadeAssetInfo("actor_4", "SPINE", "actor_4.skel", "", "", ""),
                new JadeAssetInfo("actor_5", "SPINE", "actor_5.skel", "", "", ""),
                new JadeAssetInfo("actor_6", "SPINE", "actor_6.skel", "", "", ""),
                new JadeAssetInfo("word_follow", "SPINE", "word_follow.skel", "600c", "400c", ""),
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),


                /** 位置 */
                new JadeAssetInfo("actor_pos_1", "POSITION", "", "374.0c", "201.5c", ""),
                new JadeAssetInfo("actor_pos_2", "POSITION", "", "948.0c", "287.5c", ""),
                new JadeAssetInfo("actor_pos_3", "POSITION", "", "152.0c", "421.5c", ""),
                new JadeAssetInfo("actor_pos_4", "POSITION", "", "634.0c", "430.5c", ""),
                new JadeAssetInfo("actor_pos_5", "POSITION", "", "373.0c", "626.5c", ""),
                new JadeAssetInfo("actor_pos_6", "POSITION", "", "1033.0c", "628.5c", ""),


                new JadeAssetInfo("word_哪", "IMAGE", "static.txt/word_哪", "", "", ""),
                new JadeAssetInfo("word_对", "IMAGE", "static.txt/word_对", "", "", ""),
                new JadeAssetInfo("word_猫", "IMAGE", "static.txt/word_猫", "", "", ""),
                new JadeAssetInfo("word_看", "IMAGE", "static.txt/word_看", "", "", ""),
                new JadeAssetInfo("word_见", "IMAGE", "static.txt/word_见", "", "", ""),
                new JadeAssetInfo("word_问", "IMAGE", "static.txt/word_问", "", "", ""),

        };

    }

}
