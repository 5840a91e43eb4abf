/*
 * Declares the asset table for this level, one JadeAssetInfo per resource, each giving its key,
 * its kind (IMAGE, SPINE, DOCUMENT or POSITION), its source path and two coordinate strings.
 * Book38FinishWorld looks these entries up by key, so renaming a key here breaks the matching
 * getEntity or asset lookup there.
 */
package com.obmebex.ai.chinese.x.game.book38.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 完成空关配置文件
 */
public class AssetInfo extends JadeAssetInfo {

    /**
     * Returned by Book38FinishGame.getName(), so this string is the name the game reports.
     */
    public static String TYPE = "book38.finish";

    public AssetInfo() {
        super();

        // Word images are keyed word_ plus a character and question images question_ plus a
        // character. The world builds these keys from its three choice words, so each of those
        // characters needs both entries here. position_1 to position_3 carry only coordinates and
        // place the three word buttons in that order. trace is the SVG text that is parsed into
        // the monsters' walking path.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
                new JadeAssetInfo("fog", "SPINE", "fog.skel", "600c", "400c", ""),
                new JadeAssetInfo("flower", "SPINE", "flower.skel", "600c", "400c", ""),
                new JadeAssetInfo("timer", "SPINE", "timer.skel", "600c", "400c", ""),
                new JadeAssetInfo("power", "SPINE", "power.skel", "600c", "400c", ""),
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),

                new JadeAssetInfo("monster_1", "SPINE", "monster_1.skel", "", "", ""),
                new JadeAssetInfo("monster_2", "SPINE", "monster_2.skel", "", "", ""),
                new JadeAssetInfo("monster_3", "SPINE", "monster_3.skel", "", "", ""),
                new JadeAssetInfo("monster_4", "SPINE", "monster_4.skel", "", "", ""),
                new JadeAssetInfo("monster_5", "SPINE", "monster_5.skel", "", "", ""),
                new JadeAssetInfo("monster_6", "SPINE", "monster_6.skel", "", "", ""),

                new JadeAssetInfo("trace", "DOCUMENT", "trace.txt", "", "", ""),

                new JadeAssetInfo("question_就", "IMAGE", "static.txt/question_就", "", "", ""),
                new JadeAssetInfo("question_开", "IMAGE", "static.txt/question_开", "", "", ""),
                new JadeAssetInfo("question_采", "IMAGE", "static.txt/question_采", "", "", ""),

                new JadeAssetInfo("word_就", "IMAGE", "static.txt/word_就", "", "", ""),
                new JadeAssetInfo("word_开", "IMAGE", "static.txt/word_开", "", "", ""),
                new JadeAssetInfo("word_采", "IMAGE", "static.txt/word_采", "", "", ""),

                new JadeAssetInfo("select", "SPINE", "select.skel", "", "", ""),

                new JadeAssetInfo("position_1", "POSITION", "", "296.0c", "731.0c", ""),
                new JadeAssetInfo("position_2", "POSITION", "", "604.0c", "731.0c", ""),
                new JadeAssetInfo("position_3", "POSITION", "", "912.0c", "731.0c", ""),

        };
    }
}
