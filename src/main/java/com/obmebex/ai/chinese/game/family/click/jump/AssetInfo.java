package com.obmebex.ai.chinese.game.family.click.jump;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 点击跳跃: each side taps the button of the word on the next block to jump along its path. The family base assets
 * (intro, start and pause buttons, win effects, shared sounds) come from FamilyGameBaseAsset.
 */
public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "family.click.jump";

    public AssetInfo() {
        super();
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene", "IMAGE", "scene.png", "600c", "400c"),
                new JadeAssetInfo("button", "SPINE", "button.skel"),
                new JadeAssetInfo("boy", "SPINE", "boy.skel"),
                new JadeAssetInfo("terminal", "IMAGE", "terminal.png"),
                new JadeAssetInfo("block1", "IMAGE", "block1.png"),
                new JadeAssetInfo("block2", "IMAGE", "block2.png"),
                new JadeAssetInfo("block3", "IMAGE", "block3.png"),
                new JadeAssetInfo("jump", "SOUND", "jump.mp3"),
                new JadeAssetInfo("kid_fall", "SOUND", "kid_fall.mp3"),
                new JadeAssetInfo("object_slide_in", "SOUND", "object_slide_in.mp3"),
                new JadeAssetInfo("restart", "SOUND", "restart.mp3"),
                new JadeAssetInfo("victory", "SOUND", "victory.mp3"),
        };
    }
}
