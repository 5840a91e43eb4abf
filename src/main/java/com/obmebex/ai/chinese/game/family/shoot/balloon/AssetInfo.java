/*
 * Declares the asset table for type family.shoot.balloon: a centred scene, cannon, bubble and
 * bullet skeletons, chassis, board and bullet images, and a shot sound. Unlike the two-sided
 * tables, it lists only one set of positions near the left edge, without the "c" suffix. The three
 * bullet positions stack at x 40, 60 apart from y 260 to 380.
 */
package com.obmebex.ai.chinese.game.family.shoot.balloon;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 射气球: each side shoots the balloons of the word read out. The family base assets
 * (intro, start and pause buttons, win effects, shared sounds) come from FamilyGameBaseAsset.
 */
public class AssetInfo extends JadeAssetInfo {

    /**
     * Type key, equal to the package path after "game".
     */
    public static String TYPE = "family.shoot.balloon";

    public AssetInfo() {
        super();
        // Both a bullet skeleton and a bullet image are listed, under the separate keys
        // bullet_spine and bullet.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene", "IMAGE", "scene.png", "600c", "400c"),
                new JadeAssetInfo("cannon", "SPINE", "cannon.skel"),
                new JadeAssetInfo("bubble", "SPINE", "bubble.skel"),
                new JadeAssetInfo("bullet_spine", "SPINE", "bullet.skel"),
                new JadeAssetInfo("chassis", "IMAGE", "chassis.png"),
                new JadeAssetInfo("board", "IMAGE", "board.png"),
                new JadeAssetInfo("bullet", "IMAGE", "bullet.png"),
                new JadeAssetInfo("cannon_shot", "SOUND", "cannon_shot.mp3"),
                new JadeAssetInfo("chassis_position", "POSITION", "", "60", "340"),
                new JadeAssetInfo("cannon_position", "POSITION", "", "120", "400"),
                new JadeAssetInfo("board_position", "POSITION", "", "20", "100"),
                new JadeAssetInfo("pos_bullet1", "POSITION", "", "40", "260"),
                new JadeAssetInfo("pos_bullet2", "POSITION", "", "40", "320"),
                new JadeAssetInfo("pos_bullet3", "POSITION", "", "40", "380"),
        };
    }
}
