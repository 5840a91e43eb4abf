/*
 * Builds the asset table for the finish scene: each entry gives a lookup key, a kind (IMAGE or
 * SPINE), a file and two coordinates, and the world fetches entries by key. The three select
 * entries share one skeleton placed at three x values. The seven block entries have empty
 * coordinates because Book53FinishWorld positions every block itself.
 */
package com.obmebex.ai.chinese.x.game.book53.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Book53FinishGame.getName returns this value, so it is the name the game reports for this
     * scene.
     */
    public static String TYPE = "book53.finish";

    public AssetInfo() {
        // Block keys take the form "block_" plus an English color name, because the world builds
        // them from its color map, so a new color needs both an entry here and a map entry there.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("start", "SPINE", "start.skel", "600c", "400c", ""),
                new JadeAssetInfo("chameleon", "SPINE", "chameleon.skel", "600c", "400c", ""),
                new JadeAssetInfo("select_1", "SPINE", "select.skel", "374c", "720c", ""),
                new JadeAssetInfo("select_2", "SPINE", "select.skel", "600c", "720c", ""),
                new JadeAssetInfo("select_3", "SPINE", "select.skel", "826c", "720c", ""),
                new JadeAssetInfo("progress", "SPINE", "progress.skel", "600c", "400c", ""),
                new JadeAssetInfo("power_1", "SPINE", "power.skel", "69.5c", "752.5c", ""),
                new JadeAssetInfo("power_2", "SPINE", "power.skel", "144.5c", "752.5c", ""),
                new JadeAssetInfo("power_3", "SPINE", "power.skel", "219.5c", "752.5c", ""),

                new JadeAssetInfo("block_green", "SPINE", "block_green.skel", "", "", ""),
                new JadeAssetInfo("block_black", "SPINE", "block_black.skel", "", "", ""),
                new JadeAssetInfo("block_blue", "SPINE", "block_blue.skel", "", "", ""),
                new JadeAssetInfo("block_gray", "SPINE", "block_gray.skel", "", "", ""),
                new JadeAssetInfo("block_red", "SPINE", "block_red.skel", "", "", ""),
                new JadeAssetInfo("block_white", "SPINE", "block_white.skel", "", "", ""),
                new JadeAssetInfo("block_yellow", "SPINE", "block_yellow.skel", "", "", ""),

                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
        };
    }
}
