/*
 * Declares the asset table for the book29 finish game and the type string that names it. The
 * constructor fills the inherited data array with JadeAssetInfo rows of key, kind, file, two
 * coordinates and an empty last field, covering IMAGE, SPINE and POSITION kinds.
 */
package com.obmebex.ai.chinese.x.game.book29.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Book29FinishGame.getName returns this value, so the game's name and this table share one
     * string.
     */
    public static String TYPE = "book29.finish";

    /**
     * The three POSITION rows give coordinates with no file. Each of the six question_ rows names
     * a character that also has its own row among the sixteen plain character images, leaving ten
     * characters with no question row.
     */
    public AssetInfo() {
        // Most scene and spine rows share the coordinates 600c and 400c, while bee leaves both
        // empty. ribbon and rank use absolute /spine paths where the others give bare file names.
        data = new JadeAssetInfo[]{

                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
                new JadeAssetInfo("cable", "SPINE", "cable.skel", "600c", "400c", ""),
                new JadeAssetInfo("progress", "SPINE", "progress_bar.skel", "600c", "400c", ""),
                new JadeAssetInfo("bee", "SPINE", "bee.skel", "", "", ""),
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),

                new JadeAssetInfo("position_1", "POSITION", "", "130c", "750c", ""),
                new JadeAssetInfo("position_2", "POSITION", "", "330c", "806c", ""),
                new JadeAssetInfo("position_3", "POSITION", "", "525c", "765c", ""),



                new JadeAssetInfo("question_光", "IMAGE", "static.txt/question_光", "", "", ""),
                new JadeAssetInfo("question_圆", "IMAGE", "static.txt/question_圆", "", "", ""),
                new JadeAssetInfo("question_坐", "IMAGE", "static.txt/question_坐", "", "", ""),
                new JadeAssetInfo("question_它", "IMAGE", "static.txt/question_它", "", "", ""),
                new JadeAssetInfo("question_灯", "IMAGE", "static.txt/question_灯", "", "", ""),
                new JadeAssetInfo("question_虫", "IMAGE", "static.txt/question_虫", "", "", ""),

                new JadeAssetInfo("云", "IMAGE", "static.txt/云", "", "", ""),
                new JadeAssetInfo("光", "IMAGE", "static.txt/光", "", "", ""),
                new JadeAssetInfo("去", "IMAGE", "static.txt/去", "", "", ""),
                new JadeAssetInfo("后", "IMAGE", "static.txt/后", "", "", ""),
                new JadeAssetInfo("回", "IMAGE", "static.txt/回", "", "", ""),
                new JadeAssetInfo("圆", "IMAGE", "static.txt/圆", "", "", ""),
                new JadeAssetInfo("坐", "IMAGE", "static.txt/坐", "", "", ""),
                new JadeAssetInfo("它", "IMAGE", "static.txt/它", "", "", ""),
                new JadeAssetInfo("对", "IMAGE", "static.txt/对", "", "", ""),
                new JadeAssetInfo("山", "IMAGE", "static.txt/山", "", "", ""),
                new JadeAssetInfo("床", "IMAGE", "static.txt/床", "", "", ""),
                new JadeAssetInfo("灯", "IMAGE", "static.txt/灯", "", "", ""),
                new JadeAssetInfo("用", "IMAGE", "static.txt/用", "", "", ""),
                new JadeAssetInfo("白", "IMAGE", "static.txt/白", "", "", ""),
                new JadeAssetInfo("虫", "IMAGE", "static.txt/虫", "", "", ""),
                new JadeAssetInfo("门", "IMAGE", "static.txt/门", "", "", ""),


        };
    }
}
