package com.obmebex.ai.chinese.game.family.listen.judge;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 听一听: each side judges whether the voice matches the picture on the board. The family base assets
 * (intro, start and pause buttons, win effects, shared sounds) come from FamilyGameBaseAsset.
 */
public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "family.listen.judge";

    public AssetInfo() {
        super();
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene", "IMAGE", "scene.png", "600c", "400c"),
                new JadeAssetInfo("board", "IMAGE", "board.png", "600c", "400c"),
                new JadeAssetInfo("left_right", "LIST", "judge.txt/right", "150c", "250c"),
                new JadeAssetInfo("left_wrong", "LIST", "judge.txt/wrong", "150c", "550c"),
                new JadeAssetInfo("right_right", "LIST", "judge.txt/right", "1050c", "550c"),
                new JadeAssetInfo("right_wrong", "LIST", "judge.txt/wrong", "1050c", "250c"),
                // the voice each round plays before its word (ListenJudgeRound.startRound)
                new JadeAssetInfo("this_is", "MUSIC", "/family/voice/this_is.mp3"),
        };
    }
}
