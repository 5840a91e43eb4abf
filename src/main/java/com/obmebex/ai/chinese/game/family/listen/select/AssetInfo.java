package com.obmebex.ai.chinese.game.family.listen.select;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 听音选字: each side taps the bone of the word read out. The family base assets
 * (intro, start and pause buttons, win effects, shared sounds) come from FamilyGameBaseAsset.
 */
public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "family.listen.select";

    public AssetInfo() {
        super();
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene", "IMAGE", "scene.png", "600c", "400c"),
                new JadeAssetInfo("bone_drag", "SPINE", "/spine/function/bone_drag.skel"),
                new JadeAssetInfo("pos_l1", "POSITION", "", "150c", "150c"),
                new JadeAssetInfo("pos_l2", "POSITION", "", "400c", "150c"),
                new JadeAssetInfo("pos_l3", "POSITION", "", "150c", "400c"),
                new JadeAssetInfo("pos_l4", "POSITION", "", "400c", "400c"),
                new JadeAssetInfo("pos_l5", "POSITION", "", "150c", "650c"),
                new JadeAssetInfo("pos_l6", "POSITION", "", "400c", "650c"),
                new JadeAssetInfo("pos_l7", "POSITION", "", "275c", "275c"),
                new JadeAssetInfo("pos_r1", "POSITION", "", "1050c", "150c"),
                new JadeAssetInfo("pos_r2", "POSITION", "", "800c", "150c"),
                new JadeAssetInfo("pos_r3", "POSITION", "", "1050c", "400c"),
                new JadeAssetInfo("pos_r4", "POSITION", "", "800c", "400c"),
                new JadeAssetInfo("pos_r5", "POSITION", "", "1050c", "650c"),
                new JadeAssetInfo("pos_r6", "POSITION", "", "800c", "650c"),
                new JadeAssetInfo("pos_r7", "POSITION", "", "925c", "525c"),
                // the voices that ask for the next word and for the last one (FamilyListenSelectWorld.nextWordOrShowWinner)
                new JadeAssetInfo("family.listen.select.a", "MUSIC", "/family/voice/family.listen.select.a.mp3"),
                new JadeAssetInfo("family.listen.select.b", "MUSIC", "/family/voice/family.listen.select.b.mp3"),
        };
    }
}
