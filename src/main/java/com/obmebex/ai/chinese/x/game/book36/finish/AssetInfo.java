/*
 * Lists the images and Spine skeletons for the book36 finish scene under string keys. It also
 * exposes the scene's type name as TYPE, which Book36FinishGame returns from getName.
 */
package com.obmebex.ai.chinese.x.game.book36.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Book36FinishGame.getName reads this on every call, so this string is the name that game
     * reports.
     */
    public static String TYPE = "book36.finish";

    public AssetInfo() {
        // Each entry gives a key, a type of IMAGE or SPINE, a file, two position strings and an
        // empty last field. Most files are bare names, but ribbon uses a path starting at /spine/.
        // The balloon and the word_ entries, keyed by word_ plus one character, leave both
        // positions empty.
        data = new JadeAssetInfo[]{

                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),

                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),

                new JadeAssetInfo("progress", "SPINE", "progress_bar.skel", "750c", "400c", ""),

                new JadeAssetInfo("count", "SPINE", "count.skel", "750c", "400c", ""),

                new JadeAssetInfo("ribbon", "SPINE",  "/spine/ribbon_1.skel", "600c", "400c", ""),

                new JadeAssetInfo("balloon", "SPINE", "balloon.skel", "", "", ""),

                new JadeAssetInfo("word_成", "SPINE", "word_cheng.skel", "", "", ""),
                new JadeAssetInfo("word_打", "SPINE", "word_da.skel", "", "", ""),
                new JadeAssetInfo("word_东", "SPINE", "word_dong.skel", "", "", ""),
                new JadeAssetInfo("word_放", "SPINE", "word_fang.skel", "", "", ""),
                new JadeAssetInfo("word_画", "SPINE", "word_hua.skel", "", "", ""),
                new JadeAssetInfo("word_口", "SPINE", "word_kou.skel", "", "", ""),
                new JadeAssetInfo("word_没", "SPINE", "word_mei.skel", "", "", ""),
                new JadeAssetInfo("word_朋", "SPINE", "word_peng.skel", "", "", ""),
                new JadeAssetInfo("word_青", "SPINE", "word_qing.skel", "", "", ""),
                new JadeAssetInfo("word_伞", "SPINE", "word_san.skel", "", "", ""),
                new JadeAssetInfo("word_时", "SPINE", "word_shi.skel", "", "", ""),
                new JadeAssetInfo("word_蛙", "SPINE", "word_wa.skel", "", "", ""),
                new JadeAssetInfo("word_星", "SPINE", "word_xing.skel", "", "", ""),
                new JadeAssetInfo("word_友", "SPINE", "word_you.skel", "", "", ""),

        };
    }
}
