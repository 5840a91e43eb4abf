/*
 * Declares the asset table for type family.find.match: a centred scene image, the shared bone_drag
 * skeleton, and seven slot positions for each side. The left slots zigzag between x 150 and 400 as
 * y climbs by 90 from 120 to 660. The right slots mirror them about x 600, since 150 + 1050 = 400
 * + 800 = 1200, and 600 is also the scene's x.
 */
package com.obmebex.ai.chinese.game.family.find.match;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 找相同: each side taps the card of the word read out. The family base assets
 * (intro, start and pause buttons, win effects, shared sounds) come from FamilyGameBaseAsset.
 */
public class AssetInfo extends JadeAssetInfo {

    /**
     * Type key of this table; it equals the package path after "game", family.find.match.
     */
    public static String TYPE = "family.find.match";

    public AssetInfo() {
        super();
        // Slots go in pairs: an odd slot on the outer column and the next even slot on the inner
        // one, one row of 90 below, so pos_l1 to pos_l7 read top to bottom.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene", "IMAGE", "scene.png", "600c", "400c"),
                new JadeAssetInfo("bone_drag", "SPINE", "/spine/function/bone_drag.skel"),
                new JadeAssetInfo("pos_l1", "POSITION", "", "150c", "120c"),
                new JadeAssetInfo("pos_l2", "POSITION", "", "400c", "210c"),
                new JadeAssetInfo("pos_l3", "POSITION", "", "150c", "300c"),
                new JadeAssetInfo("pos_l4", "POSITION", "", "400c", "390c"),
                new JadeAssetInfo("pos_l5", "POSITION", "", "150c", "480c"),
                new JadeAssetInfo("pos_l6", "POSITION", "", "400c", "570c"),
                new JadeAssetInfo("pos_l7", "POSITION", "", "150c", "660c"),
                new JadeAssetInfo("pos_r1", "POSITION", "", "1050c", "120c"),
                new JadeAssetInfo("pos_r2", "POSITION", "", "800c", "210c"),
                new JadeAssetInfo("pos_r3", "POSITION", "", "1050c", "300c"),
                new JadeAssetInfo("pos_r4", "POSITION", "", "800c", "390c"),
                new JadeAssetInfo("pos_r5", "POSITION", "", "1050c", "480c"),
                new JadeAssetInfo("pos_r6", "POSITION", "", "800c", "570c"),
                new JadeAssetInfo("pos_r7", "POSITION", "", "1050c", "660c"),
        };
    }
}
