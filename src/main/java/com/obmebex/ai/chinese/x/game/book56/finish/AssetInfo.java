/*
 * Lists the images, Spine skeletons and physics document for the book 56 finish screen, filling
 * the inherited data array with JadeAssetInfo entries. Each entry gives a key, a kind, a path, two
 * position strings and an empty last field. TYPE, book56.finish, is the name Book56FinishGame
 * reports.
 */
package com.obmebex.ai.chinese.x.game.book56.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    // 结束界面类型
    public static String TYPE = "book56.finish";

    public AssetInfo() {
        // robot at 280c and yangyang at 920c sit 320 on either side of 600c, the x given to the
        // background, and their counters at 545c and 655c sit 55 on either side of it. Both
        // counters reuse count.skel. win and physics have no position, the nine word_ images are
        // paths inside static.txt, and countdown alone uses a path that starts with a slash.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo( "scene_bg", "IMAGE", "scene_bg.jpg" , "600c", "400c", "" ),
                new JadeAssetInfo( "scene_fg", "SPINE", "scene_fg.skel" , "600c", "400c", "" ),
                new JadeAssetInfo( "ball", "SPINE", "ball.skel" , "600c", "400c", "" ),
                new JadeAssetInfo( "robot", "SPINE", "robot.skel" , "280c", "514c", "" ),
                new JadeAssetInfo( "yangyang", "SPINE", "yangyang.skel" , "920c", "514c", "" ),
                new JadeAssetInfo( "count_robot", "SPINE", "count.skel" , "545c", "745c", "" ),
                new JadeAssetInfo( "count_yangyang", "SPINE", "count.skel" , "655c", "745c", "" ),
                new JadeAssetInfo( "win", "SPINE", "win.skel", "", "", "" ),
                new JadeAssetInfo( "physics", "DOCUMENT", "physics.xml", "", "", "" ),
                new JadeAssetInfo( "word_务", "IMAGE", "static.txt/word_务", "", "", "" ),
                new JadeAssetInfo( "word_器", "IMAGE", "static.txt/word_器", "", "", "" ),
                new JadeAssetInfo( "word_工", "IMAGE", "static.txt/word_工", "", "", "" ),
                new JadeAssetInfo( "word_师", "IMAGE", "static.txt/word_师", "", "", "" ),
                new JadeAssetInfo( "word_机", "IMAGE", "static.txt/word_机", "", "", "" ),
                new JadeAssetInfo( "word_程", "IMAGE", "static.txt/word_程", "", "", "" ),
                new JadeAssetInfo( "word_空", "IMAGE", "static.txt/word_空", "", "", "" ),
                new JadeAssetInfo( "word_车", "IMAGE", "static.txt/word_车", "", "", "" ),
                new JadeAssetInfo( "word_造", "IMAGE", "static.txt/word_造", "", "", "" ),
                new JadeAssetInfo( "countdown", "SPINE", "/spine/count_down_1.skel", "600c", "400c", "" ),
        };
    }
}
