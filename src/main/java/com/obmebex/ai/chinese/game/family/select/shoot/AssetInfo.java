/*
 * Declares the asset table for type family.select.shoot. It lists an animated background skeleton
 * placed at 600c, 400c, unplaced plane and boom skeletons, board and bullet images, and three
 * sounds. It also lists plane positions and three target positions per side. Every x pair mirrors
 * about 600: planes at 100 and 1100, targets at 350 and 850. The targets stack at y 200, 400 and
 * 600 as slots a, b and c.
 */
package com.obmebex.ai.chinese.game.family.select.shoot;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 选字射击: each side shoots the board of the word read out. The family base assets
 * (intro, start and pause buttons, win effects, shared sounds) come from FamilyGameBaseAsset.
 */
public class AssetInfo extends JadeAssetInfo {

    /**
     * Type key, equal to the package path after "game".
     */
    public static String TYPE = "family.select.shoot";

    public AssetInfo() {
        super();
        // Only the background carries a position here; plane, boom, board and bullet are listed
        // unplaced.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("background", "SPINE", "background.skel", "600c", "400c"),
                new JadeAssetInfo("plane", "SPINE", "plane.skel"),
                new JadeAssetInfo("boom", "SPINE", "boom.skel"),
                new JadeAssetInfo("board", "IMAGE", "board.png"),
                new JadeAssetInfo("bullet", "IMAGE", "bullet.png"),
                new JadeAssetInfo("explosion", "SOUND", "explosion.mp3"),
                new JadeAssetInfo("fire", "SOUND", "fire.mp3"),
                new JadeAssetInfo("object_slide_in", "SOUND", "object_slide_in.mp3"),
                new JadeAssetInfo("left_plane_pos", "POSITION", "", "100c", "400c"),
                new JadeAssetInfo("right_plane_pos", "POSITION", "", "1100c", "400c"),
                new JadeAssetInfo("left_pos_a", "POSITION", "", "350c", "200c"),
                new JadeAssetInfo("left_pos_b", "POSITION", "", "350c", "400c"),
                new JadeAssetInfo("left_pos_c", "POSITION", "", "350c", "600c"),
                new JadeAssetInfo("right_pos_a", "POSITION", "", "850c", "200c"),
                new JadeAssetInfo("right_pos_b", "POSITION", "", "850c", "400c"),
                new JadeAssetInfo("right_pos_c", "POSITION", "", "850c", "600c"),
        };
    }
}
