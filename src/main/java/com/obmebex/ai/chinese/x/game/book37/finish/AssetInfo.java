/*
 * Lists the assets the book37 finish game loads: a background image, five Spine skeletons for the
 * foreground, timer, goal, blocks and ranking, and 21 character images. Each entry pairs a key
 * with a type, a source path and two position fields. The class name used for this game comes from
 * the TYPE field.
 */
package com.obmebex.ai.chinese.x.game.book37.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 游戏素材信息列表
 */
public class AssetInfo extends JadeAssetInfo {

    /**
     * Book37FinishGame.getName returns this value, so it names the game as well as this asset
     * list.
     */
    public static String TYPE = "book37.finish";

    /**
     * One instance carries the whole list; there is no other state.
     */
    public AssetInfo() {
        // Runs first, so the array assigned below replaces any value the base constructor put in
        // data.
        super();

        // The block entry leaves both position fields empty, unlike the other scene assets. rank
        // loads from a path starting at /spine/ rather than a bare file name. Each character image
        // uses the key word_ plus the character and is read from static.txt under the same name.
        // The trailing comma after the last entry is legal in a Java array initializer.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
                new JadeAssetInfo("timer", "SPINE", "timer.skel", "600c", "400c", ""),
                new JadeAssetInfo("goal", "SPINE", "goal.skel", "600c", "400c", ""),
                new JadeAssetInfo("block", "SPINE", "block.skel", "", "", ""),
                new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),
                
                new JadeAssetInfo("word_林", "IMAGE", "static.txt/word_林", "", "", ""),
                new JadeAssetInfo("word_要", "IMAGE", "static.txt/word_要", "", "", ""),
                new JadeAssetInfo("word_冰", "IMAGE", "static.txt/word_冰", "", "", ""),
                new JadeAssetInfo("word_猴", "IMAGE", "static.txt/word_猴", "", "", ""),
                new JadeAssetInfo("word_躲", "IMAGE", "static.txt/word_躲", "", "", ""),
                new JadeAssetInfo("word_香", "IMAGE", "static.txt/word_香", "", "", ""),
                new JadeAssetInfo("word_友", "IMAGE", "static.txt/word_友", "", "", ""),
                new JadeAssetInfo("word_文", "IMAGE", "static.txt/word_文", "", "", ""),
                new JadeAssetInfo("word_尺", "IMAGE", "static.txt/word_尺", "", "", ""),
                new JadeAssetInfo("word_西", "IMAGE", "static.txt/word_西", "", "", ""),
                new JadeAssetInfo("word_包", "IMAGE", "static.txt/word_包", "", "", ""),
                new JadeAssetInfo("word_兔", "IMAGE", "static.txt/word_兔", "", "", ""),
                new JadeAssetInfo("word_雷", "IMAGE", "static.txt/word_雷", "", "", ""),
                new JadeAssetInfo("word_荡", "IMAGE", "static.txt/word_荡", "", "", ""),
                new JadeAssetInfo("word_虫", "IMAGE", "static.txt/word_虫", "", "", ""),
                new JadeAssetInfo("word_圆", "IMAGE", "static.txt/word_圆", "", "", ""),
                new JadeAssetInfo("word_鸡", "IMAGE", "static.txt/word_鸡", "", "", ""),
                new JadeAssetInfo("word_孩", "IMAGE", "static.txt/word_孩", "", "", ""),
                new JadeAssetInfo("word_球", "IMAGE", "static.txt/word_球", "", "", ""),
                new JadeAssetInfo("word_高", "IMAGE", "static.txt/word_高", "", "", ""),
                new JadeAssetInfo("word_头", "IMAGE", "static.txt/word_头", "", "", ""),
                
        };
    }

}
