/*
 * Declares the resources the book50 finish game loads. The constructor fills the inherited data
 * field with JadeAssetInfo entries, each giving a key, a kind (IMAGE, SPINE or POSITION), a path
 * and x and y strings. Entries cover the background and foreground, three sheep, the timer, the
 * counting frame, the wool, the knitting machine, the sweater basket, the finish scene, the
 * ribbon, six frame positions and the character images. TYPE is the string the game returns from
 * getName.
 */
package com.obmebex.ai.chinese.x.game.book50.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 配置文档，配置了游戏将用到的资源的名称、类型、路径、描述。
 */
public class AssetInfo extends JadeAssetInfo {

    /** 类型 */
    public static String TYPE = "book50.finish";

    /** 资源配置 */
    public AssetInfo() {
        // The three sheep share one skeleton file and differ only in x (229, 600, 971) at the same
        // y of 800. Wool, sweater and the word images carry no coordinates. POSITION entries leave
        // the path blank and hold only coordinates for the six frames. The ribbon alone uses a
        // rooted path under /spine/.
        this.data = new JadeAssetInfo[] {
                // 背景
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),

                // 主场景
                // 羊群
                new JadeAssetInfo("sheep_1", "SPINE", "sheep.skel", "229c", "800c", ""),
                new JadeAssetInfo("sheep_2", "SPINE", "sheep.skel", "600c", "800c", ""),
                new JadeAssetInfo("sheep_3", "SPINE", "sheep.skel", "971c", "800c", ""),
                // 计时器
                new JadeAssetInfo("timer", "SPINE", "timer.skel", "600c", "400c", ""),
                // 编织篮底框
                new JadeAssetInfo("count", "SPINE", "count.skel", "600c", "400c", ""),
                // 羊毛
                new JadeAssetInfo("wool", "SPINE", "wool.skel", "", "", ""),
                // 织毛衣的机器
                new JadeAssetInfo("machine", "SPINE", "machine.skel", "600c", "400c", ""),
                // 毛衣篮底框
                new JadeAssetInfo("basket", "SPINE", "basket.skel", "208c", "783c", ""),
                // 结束场景
                new JadeAssetInfo("scene_finish", "SPINE", "scene_finish.skel", "600c", "400c", ""),
                // 绑彩带
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
                // 防呆框的位置
                new JadeAssetInfo("position_1", "POSITION", "", "153.0c", "354.0c", ""),
                new JadeAssetInfo("position_2", "POSITION", "", "296.0c", "114.0c", ""),
                new JadeAssetInfo("position_3", "POSITION", "", "447.0c", "315.0c", ""),
                new JadeAssetInfo("position_4", "POSITION", "", "743.0c", "174.0c", ""),
                new JadeAssetInfo("position_5", "POSITION", "", "782.0c", "397.0c", ""),
                new JadeAssetInfo("position_6", "POSITION", "", "1057.0c", "296.0c", ""),
                //模型框的图片
                new JadeAssetInfo("word_胖", "IMAGE", "static.txt/word_胖", "", "", ""),
                new JadeAssetInfo("word_着", "IMAGE", "static.txt/word_着", "", "", ""),
                new JadeAssetInfo("word_剪", "IMAGE", "static.txt/word_剪", "", "", ""),
                new JadeAssetInfo("word_刀", "IMAGE", "static.txt/word_刀", "", "", ""),
                new JadeAssetInfo("word_毛", "IMAGE", "static.txt/word_毛", "", "", ""),
                new JadeAssetInfo("word_衣", "IMAGE", "static.txt/word_衣", "", "", ""),
                new JadeAssetInfo("word_再", "IMAGE", "static.txt/word_再", "", "", ""),
                // 毛衣
                new JadeAssetInfo("sweater", "SPINE", "sweater.skel", "", "", ""),
                new JadeAssetInfo("select", "IMAGE", "static.txt/select", "", "", "")

        };
    }

}
