package com.obmebex.ai.chinese.game.family.listen.race;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 听音抢答: each side picks the boards of the words read out. The family base assets
 * (intro, start and pause buttons, win effects, shared sounds) come from FamilyGameBaseAsset.
 */
public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "family.listen.race";

    public AssetInfo() {
        super();
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene", "IMAGE", "scene.png", "600c", "400c"),
                new JadeAssetInfo("yangyang", "SPINE", "yangyang.skel", "600c", "400c"),
                new JadeAssetInfo("board", "SPINE", "board.skel"),
                new JadeAssetInfo("judge", "SPINE", "judge.skel"),
                // the word picture on each board (BoardManager)
                new JadeAssetInfo("bone_drag", "SPINE", "/spine/function/bone_drag.skel"),
                new JadeAssetInfo("left1", "POSITION", "", "250c", "200c"),
                new JadeAssetInfo("left2", "POSITION", "", "250c", "400c"),
                new JadeAssetInfo("left3", "POSITION", "", "250c", "600c"),
                new JadeAssetInfo("right1", "POSITION", "", "950c", "200c"),
                new JadeAssetInfo("right2", "POSITION", "", "950c", "400c"),
                new JadeAssetInfo("right3", "POSITION", "", "950c", "600c"),
        };
    }
}
