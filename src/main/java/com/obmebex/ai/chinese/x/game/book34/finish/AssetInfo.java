/*
 * Declares the assets of the book34 finish scene by filling the inherited data array. The entries
 * cover a background image, Spine skeletons, three named positions, and a hint image and a word
 * image for each of eight characters. Book34FinishGame.getName returns TYPE, so this string names
 * the game.
 */
package com.obmebex.ai.chinese.x.game.book34.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * This is the value Book34FinishGame.getName() returns. Changing it renames the game.
     */
    public static String TYPE = "book34.finish";

    public AssetInfo() {
        // Scene-wide entries use "600c", "400c". Basket and cloud leave both coordinate fields
        // empty. The three positions share "789c" and sit at 276, 600 and 924. That is 324 apart,
        // so the outer two lie the same distance from 600 (600−324=276, 600+324=924). Two skeleton
        // paths start with "/spine/", while the others are bare file names. The hint and word
        // groups list the same eight characters in the same order, so adding a character means
        // adding one entry to each group.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo( "scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", "" ),
                new JadeAssetInfo( "board", "SPINE", "board.skel", "600c", "400c", "" ),

                new JadeAssetInfo( "scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", "" ),
                new JadeAssetInfo( "progress", "SPINE", "progress_bar.skel", "600c", "400c", "" ),
                new JadeAssetInfo( "basket", "SPINE", "basket.skel", "", "", "" ),

                new JadeAssetInfo( "cloud", "SPINE", "cloud.skel", "", "", "" ),

                new JadeAssetInfo( "ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", "" ),
                new JadeAssetInfo( "rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", "" ),

                // 位置

                new JadeAssetInfo( "position_1", "POSITION", "", "276c", "789c", "" ),
                new JadeAssetInfo( "position_2", "POSITION", "", "600c", "789c", "" ),
                new JadeAssetInfo( "position_3", "POSITION", "", "924c", "789c", "" ),

                // 提示文字
                new JadeAssetInfo( "hint_兔", "IMAGE", "static.txt/hint_兔", "", "", "" ),
                new JadeAssetInfo( "hint_变", "IMAGE", "static.txt/hint_变", "", "", "" ),
                new JadeAssetInfo( "hint_吃", "IMAGE", "static.txt/hint_吃", "", "", "" ),
                new JadeAssetInfo( "hint_成", "IMAGE", "static.txt/hint_成", "", "", "" ),
                new JadeAssetInfo( "hint_打", "IMAGE", "static.txt/hint_打", "", "", "" ),
                new JadeAssetInfo( "hint_放", "IMAGE", "static.txt/hint_放", "", "", "" ),
                new JadeAssetInfo( "hint_点", "IMAGE", "static.txt/hint_点", "", "", "" ),
                new JadeAssetInfo( "hint_雷", "IMAGE", "static.txt/hint_雷", "", "", "" ),

                 // 对应字的图片
                new JadeAssetInfo( "word_兔", "IMAGE", "static.txt/word_兔", "", "", "" ),
                new JadeAssetInfo( "word_变", "IMAGE", "static.txt/word_变", "", "", "" ),
                new JadeAssetInfo( "word_吃", "IMAGE", "static.txt/word_吃", "", "", "" ),
                new JadeAssetInfo( "word_成", "IMAGE", "static.txt/word_成", "", "", "" ),
                new JadeAssetInfo( "word_打", "IMAGE", "static.txt/word_打", "", "", "" ),
                new JadeAssetInfo( "word_放", "IMAGE", "static.txt/word_放", "", "", "" ),
                new JadeAssetInfo( "word_点", "IMAGE", "static.txt/word_点", "", "", "" ),
                new JadeAssetInfo( "word_雷", "IMAGE", "static.txt/word_雷", "", "", "" ),
        };
    }

}
