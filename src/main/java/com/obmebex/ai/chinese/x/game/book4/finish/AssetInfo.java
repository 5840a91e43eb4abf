/*
 * Lists every asset the book4 finish game loads, as an array of JadeAssetInfo rows built in the
 * constructor. Each row gives an id, a type (IMAGE, SPINE or POSITION), a file, two placement
 * values and a comma-separated list of animation names. The rows cover the scene layers, six
 * sunflowers with six matching sunlight positions, a sunlight animation, the progress bar,
 * counter, countdown, ribbon and rank animations, and a set of character images.
 */
package com.obmebex.ai.chinese.x.game.book4.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 配置文件
 */
public class AssetInfo extends JadeAssetInfo {
    /**
     * Book4FinishGame.getName returns this string, so it identifies the game as well as this
     * configuration.
     */
    public static String TYPE = "book4.finish";

    /**
     * Each new instance builds a fresh array, so changes to one instance's data do not reach
     * another.
     */
    public AssetInfo() {
        // Only sunflower_1 names its animations; sunflower_2 to sunflower_6 reuse sunflower.skel
        // with an empty list. Rows with an empty file, such as scene_fg, progress_bar and count,
        // give no path here, and the POSITION rows give coordinates only. Each of the five
        // characters has one right image and three wrong images, and those rows leave every field
        // but id and type blank.
        data = new JadeAssetInfo[] {
            // 场景
            new JadeAssetInfo ("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
            new JadeAssetInfo ("scene_fg", "SPINE", "", "600c", "400c", "idle_1,idle_2,idle_3,idle_4"),

            new JadeAssetInfo("sunflower_1", "SPINE", "sunflower.skel", "145.5c", "364.5c", "in,idle,produce,shake,right,wrong"),
            new JadeAssetInfo("sunflower_2", "SPINE", "sunflower.skel", "506.5c", "363.5c", ""),
            new JadeAssetInfo("sunflower_3", "SPINE", "sunflower.skel", "871.5c", "364.5c", ""),
            new JadeAssetInfo("sunflower_4", "SPINE", "sunflower.skel", "173.5c", "633.5c", ""),
            new JadeAssetInfo("sunflower_5", "SPINE", "sunflower.skel", "568.5c", "633.5c", ""),
            new JadeAssetInfo("sunflower_6", "SPINE", "sunflower.skel", "962.5c", "633.5c", ""),

            new JadeAssetInfo("sunlight_pos_1","POSITION","","278.5c", "240.5c", ""),
            new JadeAssetInfo("sunlight_pos_2","POSITION","","651.5c", "239.5c", ""),
            new JadeAssetInfo("sunlight_pos_3","POSITION","","1021.5c", "229.5c", ""),
            new JadeAssetInfo("sunlight_pos_4","POSITION","","308.5c", "470.5c", ""),
            new JadeAssetInfo("sunlight_pos_5","POSITION","","704.5c", "469.5c", ""),
            new JadeAssetInfo("sunlight_pos_6","POSITION","","1081.5c", "449.5c", ""),
            new JadeAssetInfo("sunlight","SPINE","","","","produce,idle,wrong,idle_right(字放入slot:att)"),
            // 进度条
            new JadeAssetInfo("progress_bar", "SPINE", "", "750c", "400c", "effect,idle"),
            // 计数
            new JadeAssetInfo("count", "SPINE", "", "750c", "400c", "effect"),
            // 倒计时
            new JadeAssetInfo ("count_down", "SPINE", "/spine/count_down_1.skel", "600c", "400c", "effect"),

            new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
            new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),

            new JadeAssetInfo ("有_right_1", "IMAGE", "", "", "", ""),
            new JadeAssetInfo ("有_wrong_1", "IMAGE", "", "", "", ""),
            new JadeAssetInfo ("有_wrong_2", "IMAGE", "", "", "", ""),
            new JadeAssetInfo ("有_wrong_3", "IMAGE", "", "", "", ""),

            new JadeAssetInfo ("朵_right_1", "IMAGE", "", "", "", ""),
            new JadeAssetInfo ("朵_wrong_1", "IMAGE", "", "", "", ""),
            new JadeAssetInfo ("朵_wrong_2", "IMAGE", "", "", "", ""),
            new JadeAssetInfo ("朵_wrong_3", "IMAGE", "", "", "", ""),

            new JadeAssetInfo ("红_right_1", "IMAGE", "", "", "", ""),
            new JadeAssetInfo ("红_wrong_1", "IMAGE", "", "", "", ""),
            new JadeAssetInfo ("红_wrong_2", "IMAGE", "", "", "", ""),
            new JadeAssetInfo ("红_wrong_3", "IMAGE", "", "", "", ""),

            new JadeAssetInfo ("花_right_1", "IMAGE", "", "", "", ""),
            new JadeAssetInfo ("花_wrong_1", "IMAGE", "", "", "", ""),
            new JadeAssetInfo ("花_wrong_2", "IMAGE", "", "", "", ""),
            new JadeAssetInfo ("花_wrong_3", "IMAGE", "", "", "", ""),

            new JadeAssetInfo ("阳_right_1", "IMAGE", "", "", "", ""),
            new JadeAssetInfo ("阳_wrong_1", "IMAGE", "", "", "", ""),
            new JadeAssetInfo ("阳_wrong_2", "IMAGE", "", "", "", ""),
            new JadeAssetInfo ("阳_wrong_3", "IMAGE", "", "", "", ""),
        };
    }
}
