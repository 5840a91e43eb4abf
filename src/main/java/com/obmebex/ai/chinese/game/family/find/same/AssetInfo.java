/*
 * Declares the asset table for type family.find.same: a centred scene image, an unplaced board
 * image, one question position per side, and six answer positions per side. The answer slots form
 * two columns of three rows, at y 150, 400 and 650. The right side mirrors the left about x 600
 * (300 + 900 = 450 + 750 = 1200). These positions carry no "c" suffix, unlike the scene's.
 */
package com.obmebex.ai.chinese.game.family.find.same;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 找一样: each side finds the object with as many items as the question. The family base assets
 * (intro, start and pause buttons, win effects, shared sounds) come from FamilyGameBaseAsset.
 */
public class AssetInfo extends JadeAssetInfo {

    /**
     * Type key, equal to the package path after "game".
     */
    public static String TYPE = "family.find.same";

    public AssetInfo() {
        super();
        // On both sides the odd-numbered slots sit in the column nearer that side's question
        // (left1 at 300 next to 150, right1 at 900 next to 1050). The even-numbered slots sit one
        // column further in.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene", "IMAGE", "scene.png", "600c", "400c"),
                new JadeAssetInfo("board", "IMAGE", "board.png"),
                new JadeAssetInfo("left_question", "POSITION", "", "150", "400"),
                new JadeAssetInfo("right_question", "POSITION", "", "1050", "400"),
                new JadeAssetInfo("left1", "POSITION", "", "300", "150"),
                new JadeAssetInfo("left2", "POSITION", "", "450", "150"),
                new JadeAssetInfo("left3", "POSITION", "", "300", "400"),
                new JadeAssetInfo("left4", "POSITION", "", "450", "400"),
                new JadeAssetInfo("left5", "POSITION", "", "300", "650"),
                new JadeAssetInfo("left6", "POSITION", "", "450", "650"),
                new JadeAssetInfo("right1", "POSITION", "", "900", "150"),
                new JadeAssetInfo("right2", "POSITION", "", "750", "150"),
                new JadeAssetInfo("right3", "POSITION", "", "900", "400"),
                new JadeAssetInfo("right4", "POSITION", "", "750", "400"),
                new JadeAssetInfo("right5", "POSITION", "", "900", "650"),
                new JadeAssetInfo("right6", "POSITION", "", "750", "650"),
        };
    }
}
