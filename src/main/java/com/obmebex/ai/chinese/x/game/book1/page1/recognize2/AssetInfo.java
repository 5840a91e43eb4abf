/*
 * Declares the named Spine assets for this popup: a scene, nine answer choices, a drop animation,
 * a shared star effect and the word animation that the World looks up by these keys.
 */
package com.obmebex.ai.chinese.x.game.book1.page1.recognize2;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
    public static String TYPE = "book1.page1.recognize2";

    public AssetInfo() {
        // The three right and six wrong entries match the World's three rounds, each of which
        // shows one right choice and two wrong ones. The World finds them through the "right_" and
        // "wrong_" name prefixes, so renaming a key breaks that lookup. The star is not placed on
        // the stage here; onRightAnswer creates a new entity from it on each correct tap.
        this.data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene", "SPINE", "scene.skel", "600c", "400c"),

                new JadeAssetInfo("right_1", "SPINE", "", "-1", "-1"),
                new JadeAssetInfo("right_2", "SPINE", "", "-1", "-1"),
                new JadeAssetInfo("right_3", "SPINE", "", "-1", "-1"),
                new JadeAssetInfo("wrong_1", "SPINE", "", "-1", "-1"),
                new JadeAssetInfo("wrong_2", "SPINE", "", "-1", "-1"),
                new JadeAssetInfo("wrong_3", "SPINE", "", "-1", "-1"),
                new JadeAssetInfo("wrong_4", "SPINE", "", "-1", "-1"),
                new JadeAssetInfo("wrong_5", "SPINE", "", "-1", "-1"),
                new JadeAssetInfo("wrong_6", "SPINE", "", "-1", "-1"),

                new JadeAssetInfo("drop", "SPINE", "drop.skel", "600c", "400c"),
                new JadeAssetInfo("star", "SPINE", "/spine/star_1.skel", "", ""),
                new JadeAssetInfo("word", "SPINE", "word_大_0.16.skel", "600c", "734.5c"),

        };
    }
}
