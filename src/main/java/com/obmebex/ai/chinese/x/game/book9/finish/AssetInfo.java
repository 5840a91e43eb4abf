/*
 * Lists the assets the book9 finish scene loads: a background image, spine skeletons for the
 * foreground, pord, table, fruit and ribbon, five right fruit images with five lit variants, seven
 * wrong images, and two VALUE entries holding comma-separated words. Book9FinishWorld turns the
 * right_N and wrong_N names into fruit textures, swaps right_N for right_light_N when a fruit is
 * chosen correctly, and reads right_names to set the rounds.
 */
package com.obmebex.ai.chinese.x.game.book9.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo{

    /**
     * Returned by Book9FinishGame.getName as the game's name.
     */
    public static String TYPE = "book9.finish";

    public AssetInfo() {

        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "", "", ""),
                new JadeAssetInfo("scene_fg", "SPINE", "", "", "", ""),
                new JadeAssetInfo("pord", "SPINE", "", "", "", "in,shoot1-5"),
                new JadeAssetInfo("table", "SPINE", "", "", "", "in,shoot,out"),
                new JadeAssetInfo("fruit", "SPINE", "", "", "", "right_in/idle/out,wrong,juice_1-5(选项放入solt:att_normal,正确的亮起来的放入solt:att_light)"),
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "", "", ""),
                new JadeAssetInfo("right_1", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("right_2", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("right_3", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("right_4", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("right_5", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("right_light_1", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("right_light_2", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("right_light_3", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("right_light_4", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("right_light_5", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("wrong_1", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("wrong_2", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("wrong_3", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("wrong_4", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("wrong_5", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("wrong_6", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("wrong_7", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("right_names", "VALUE", "", "", "", ""),
                new JadeAssetInfo("wrong_names", "VALUE", "哭,大,笑,小,飞,羊,了", "", "", ""),
        };
    }
}
