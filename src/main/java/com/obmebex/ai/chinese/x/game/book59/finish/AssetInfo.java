/*
 * Fills the inherited data array with the 48 graphics that a book59 finish round uses, each keyed
 * by name for the JadeAssetInfo base. Every entry holds a key, a kind (IMAGE or SPINE), a path,
 * two position strings and an empty last field. Sixteen scene and animation entries come first,
 * then 15 word_ images and 17 screen_ images whose paths sit under static.txt. TYPE names this
 * asset set and is also the name that Book59FinishGame reports.
 */
package com.obmebex.ai.chinese.x.game.book59.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Public, static and not final, so it is shared across all instances, and any assignment to it
     * changes what Book59FinishGame.getName returns.
     */
    public static String TYPE = "book59.finish";

    /**
     * The whole table is built at construction, and every key, kind and path is a literal.
     */
    public AssetInfo() {
        // Only scene_bg, monster, ribbon and rank carry the position strings 600c and 400c; every
        // other entry leaves both empty. Paths come in three forms: bare file names such as
        // monster.skel, rooted paths such as /spine/ribbon_1.skel, and static.txt/ paths for the
        // character images. A moved file must keep the form its entry uses. The word_ keys are
        // single characters, while the screen_ keys also include longer names such as 小兔子 and
        // colour words such as 红色. The two groups share only 各, 扇, 熊, 猜 and 种.
        data = new JadeAssetInfo[]{
            new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
            new JadeAssetInfo("monster", "SPINE", "monster.skel", "600c", "400c", ""),
            new JadeAssetInfo("site_cat", "SPINE", "site_cat.skel", "", "", ""),
            new JadeAssetInfo("site_elephant", "SPINE", "site_elephant.skel", "", "", ""),
            new JadeAssetInfo("site_mouse", "SPINE", "site_mouse.skel", "", "", ""),
            new JadeAssetInfo("site_panda", "SPINE", "site_panda.skel", "", "", ""),
            new JadeAssetInfo("site_pig", "SPINE", "site_pig.skel", "", "", ""),
            new JadeAssetInfo("site_rabbit", "SPINE", "site_rabbit.skel", "", "", ""),
            new JadeAssetInfo("site_shape1", "SPINE", "site_shape1.skel", "", "", ""),
            new JadeAssetInfo("site_shape2", "SPINE", "site_shape2.skel", "", "", ""),
            new JadeAssetInfo("site_shape3", "SPINE", "site_shape3.skel", "", "", ""),
            new JadeAssetInfo("site_shape4", "SPINE", "site_shape4.skel", "", "", ""),
            new JadeAssetInfo("site_shape5", "SPINE", "site_shape5.skel", "", "", ""),
            new JadeAssetInfo("site_shape6", "SPINE", "site_shape6.skel", "", "", ""),
            new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
            new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),

            new JadeAssetInfo("word_什", "IMAGE", "static.txt/word_什", "", "", ""),
            new JadeAssetInfo("word_各", "IMAGE", "static.txt/word_各", "", "", ""),
            new JadeAssetInfo("word_扇", "IMAGE", "static.txt/word_扇", "", "", ""),
            new JadeAssetInfo("word_摆", "IMAGE", "static.txt/word_摆", "", "", ""),
            new JadeAssetInfo("word_汪", "IMAGE", "static.txt/word_汪", "", "", ""),
            new JadeAssetInfo("word_熊", "IMAGE", "static.txt/word_熊", "", "", ""),
            new JadeAssetInfo("word_猜", "IMAGE", "static.txt/word_猜", "", "", ""),
            new JadeAssetInfo("word_盖", "IMAGE", "static.txt/word_盖", "", "", ""),
            new JadeAssetInfo("word_种", "IMAGE", "static.txt/word_种", "", "", ""),
            new JadeAssetInfo("word_胖", "IMAGE", "static.txt/word_胖", "", "", ""),
            new JadeAssetInfo("word_脚", "IMAGE", "static.txt/word_脚", "", "", ""),
            new JadeAssetInfo("word_角", "IMAGE", "static.txt/word_角", "", "", ""),
            new JadeAssetInfo("word_造", "IMAGE", "static.txt/word_造", "", "", ""),
            new JadeAssetInfo("word_错", "IMAGE", "static.txt/word_错", "", "", ""),
            new JadeAssetInfo("word_龙", "IMAGE", "static.txt/word_龙", "", "", ""),

            new JadeAssetInfo("screen_各", "IMAGE", "static.txt/screen_各", "", "", ""),
            new JadeAssetInfo("screen_小兔子", "IMAGE", "static.txt/screen_小兔子", "", "", ""),
            new JadeAssetInfo("screen_小猪", "IMAGE", "static.txt/screen_小猪", "", "", ""),
            new JadeAssetInfo("screen_小猫", "IMAGE", "static.txt/screen_小猫", "", "", ""),
            new JadeAssetInfo("screen_小老鼠", "IMAGE", "static.txt/screen_小老鼠", "", "", ""),
            new JadeAssetInfo("screen_小象", "IMAGE", "static.txt/screen_小象", "", "", ""),
            new JadeAssetInfo("screen_扇", "IMAGE", "static.txt/screen_扇", "", "", ""),
            new JadeAssetInfo("screen_熊", "IMAGE", "static.txt/screen_熊", "", "", ""),
            new JadeAssetInfo("screen_熊猫", "IMAGE", "static.txt/screen_熊猫", "", "", ""),
            new JadeAssetInfo("screen_猜", "IMAGE", "static.txt/screen_猜", "", "", ""),
            new JadeAssetInfo("screen_白色", "IMAGE", "static.txt/screen_白色", "", "", ""),
            new JadeAssetInfo("screen_种", "IMAGE", "static.txt/screen_种", "", "", ""),
            new JadeAssetInfo("screen_红色", "IMAGE", "static.txt/screen_红色", "", "", ""),
            new JadeAssetInfo("screen_绿色", "IMAGE", "static.txt/screen_绿色", "", "", ""),
            new JadeAssetInfo("screen_蓝色", "IMAGE", "static.txt/screen_蓝色", "", "", ""),
            new JadeAssetInfo("screen_黄色", "IMAGE", "static.txt/screen_黄色", "", "", ""),
            new JadeAssetInfo("screen_黑色", "IMAGE", "static.txt/screen_黑色", "", "", ""),
        };
    }

}
