/*
 * Lists the named assets this writing game loads: the board image, the hand Spine skeleton, the
 * arrow image, one SVG trace document per letter, and the stroke colors and groove opacity as
 * plain values that the world reads.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.write;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * 游戏唯一识别码
     */
    public static String TYPE = "book1.page4.write";

    public AssetInfo() {
        super();
        // The world builds each document name as "trace_" plus a letter from sceneLetters, so
        // these names must match those letters.
        this.data = new JadeAssetInfo[]{
                new JadeAssetInfo("blackboard", "IMAGE", "blackboard.png", "600c", "400c", ""),
                new JadeAssetInfo("hand", "SPINE", "/spine/hand_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("direction", "IMAGE", "direction.png", "", "", ""),
                new JadeAssetInfo("trace_大", "DOCUMENT", "trace_大.txt", "", "", ""),
                new JadeAssetInfo("trace_小", "DOCUMENT", "trace_小.txt", "", "", ""),
                new JadeAssetInfo("color_groove", "VALUE", "FFFFFF", "", "", ""),
                new JadeAssetInfo("opacity_groove", "VALUE", "0.27", "", "", ""),
                new JadeAssetInfo("color_write", "VALUE", "12BFE5", "", "", "")
        };
    }

}
