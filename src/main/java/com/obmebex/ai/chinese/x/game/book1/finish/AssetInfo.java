/*
 * Declares the asset table for the book-one finish level: a fixed array of JadeAssetInfo entries
 * built in the constructor, each giving a key, a kind (IMAGE or SPINE), a path and further string
 * arguments. TYPE names the level, and Book1FinishGame.getName returns it.
 */
package com.obmebex.ai.chinese.x.game.book1.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Level key shared with Book1FinishGame.getName, so changing it changes the name the game
     * reports.
     */
    public static String TYPE = "book1.finish";

    public AssetInfo() {
        // Entries are built once per instance into the inherited data field. Question image keys
        // cover 一大, 一小, 大, 不大不小 and 小, while choice keys cover only 大, 不大不小 and 小. These suffixes
        // match the voice keys in VoiceInfo. The ribbon path starts with /spine/, while the other
        // paths have no leading slash.
        this.data = new JadeAssetInfo[]{

                new JadeAssetInfo("scene", "IMAGE", "scene.jpg", "600c", "400c", ""),  // 场景背景
                new JadeAssetInfo("scene_transition", "SPINE", "scene_transition.skel", "600c", "400c", "effect,idle_1,idle_2,tape_1,tape_2,tape_3"),
                new JadeAssetInfo("scene_bubble", "SPINE", "scene_bubble.skel", "", "", "in,idle,change,out"),
                new JadeAssetInfo("scene_actor1", "SPINE", "scene_actor1.skel", "", "", "in,idle,right,wrong,talk,out"),
                new JadeAssetInfo("scene_actor2", "SPINE", "scene_actor2.skel", "", "", "in,idle,right,wrong,talk,out"),
                new JadeAssetInfo("scene_actor3", "SPINE", "scene_actor3.skel", "", "", "in,idle,right,wrong,talk,out"),
                new JadeAssetInfo("count", "SPINE", "count.skel", "600c", "400c", ""),
                new JadeAssetInfo("progress_bar", "SPINE", "progress_bar.skel", "600c", "400c", ""),

                new JadeAssetInfo("scene_finish", "SPINE", "scene_finish.skel", "600c", "400c", ""),
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),

                new JadeAssetInfo("scene_bag", "SPINE", "scene_bag.skel", "", "", ""),
                new JadeAssetInfo("scene_coin", "SPINE", "scene_coin.skel", "", "", ""),

                new JadeAssetInfo("bubble_right", "IMAGE", "static.txt/bubble_right", "", "", ""),

                new JadeAssetInfo("question_一大", "IMAGE", "static.txt/question_一大", "", "", ""),
                new JadeAssetInfo("question_一小", "IMAGE", "static.txt/question_一小", "", "", ""),
                new JadeAssetInfo("question_大", "IMAGE", "static.txt/question_大", "", "", ""),
                new JadeAssetInfo("question_不大不小", "IMAGE", "static.txt/question_不大不小", "", "", ""),
                new JadeAssetInfo("question_小", "IMAGE", "static.txt/question_小", "", "", ""),

                new JadeAssetInfo("choice_大", "IMAGE", "static.txt/choice_大", "", "", ""),
                new JadeAssetInfo("choice_不大不小", "IMAGE", "static.txt/choice_不大不小", "", "", ""),
                new JadeAssetInfo("choice_小", "IMAGE", "static.txt/choice_小", "", "", ""),

        };
    }
}
