/*
 * Declares the assets for the book25 finish game: a background image, Spine animations for the
 * sky, progress, start block, character, sea and finish scene, character images taken from
 * static.txt, six map animations and one block-group value per map. Book25FinishGame returns TYPE
 * from getName, which links the game to this list.
 */
package com.obmebex.ai.chinese.x.game.book25.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 游戏素材信息.
 */
public class AssetInfo extends JadeAssetInfo {

    /**
     * Book25FinishGame.getName returns this value on every call.
     */
    public static String TYPE = "book25.finish";

    public AssetInfo() {
        // Only the background and the first five Spine entries set the fourth and fifth arguments,
        // to 600c and 400c; the rest leave them empty. Each map_N_block_group value holds three
        // groups separated by semicolons, and each group holds numbers separated by commas. For
        // example, map_1 splits into 1,6 then 2,5 then 3,7. A group can hold a single number:
        // map_4 splits into 2,7 then 3 then 1,5, and map_6 has 3 as its middle group.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("sky", "SPINE", "sky.skel", "600c", "400c", ""),
                new JadeAssetInfo("progress", "SPINE", "progress.skel", "600c", "400c", ""),
                new JadeAssetInfo("block_start", "SPINE", "block_start.skel", "600c", "400c", ""),
                new JadeAssetInfo("yangyang", "SPINE", "yangyang.skel", "600c", "400c", ""),
                new JadeAssetInfo("sea", "SPINE", "sea.skel", "", "", ""),
                new JadeAssetInfo("scene_finish", "SPINE", "scene_finish.skel", "600c", "400c", ""),
                new JadeAssetInfo("爬", "IMAGE", "static.txt/爬", "", "", ""),
                new JadeAssetInfo("明", "IMAGE", "static.txt/明", "", "", ""),
                new JadeAssetInfo("梦", "IMAGE", "static.txt/梦", "", "", ""),
                new JadeAssetInfo("睡", "IMAGE", "static.txt/睡", "", "", ""),
                new JadeAssetInfo("又", "IMAGE", "static.txt/又", "", "", ""),
                new JadeAssetInfo("床", "IMAGE", "static.txt/床", "", "", ""),
                new JadeAssetInfo("叶", "IMAGE", "static.txt/叶", "", "", ""),
                new JadeAssetInfo("绿", "IMAGE", "static.txt/绿", "", "", ""),
                new JadeAssetInfo("黄", "IMAGE", "static.txt/黄", "", "", ""),
                new JadeAssetInfo("迷", "IMAGE", "static.txt/迷", "", "", ""),
                new JadeAssetInfo("藏", "IMAGE", "static.txt/藏", "", "", ""),
                new JadeAssetInfo("鸭", "IMAGE", "static.txt/鸭", "", "", ""),
                new JadeAssetInfo("鸡", "IMAGE", "static.txt/鸡", "", "", ""),
                new JadeAssetInfo("捉", "IMAGE", "static.txt/捉", "", "", ""),
                new JadeAssetInfo("高", "IMAGE", "static.txt/高", "", "", ""),
                new JadeAssetInfo("子", "IMAGE", "static.txt/子", "", "", ""),
                new JadeAssetInfo("孩", "IMAGE", "static.txt/孩", "", "", ""),
                new JadeAssetInfo("球", "IMAGE", "static.txt/球", "", "", ""),
                new JadeAssetInfo("到", "IMAGE", "static.txt/到", "", "", ""),
                new JadeAssetInfo("bubble", "SPINE", "bubble.skel", "", "", ""),
                new JadeAssetInfo("map_1", "SPINE", "map_1.skel", "", "", ""),
                new JadeAssetInfo("map_2", "SPINE", "map_2.skel", "", "", ""),
                new JadeAssetInfo("map_3", "SPINE", "map_3.skel", "", "", ""),
                new JadeAssetInfo("map_4", "SPINE", "map_4.skel", "", "", ""),
                new JadeAssetInfo("map_5", "SPINE", "map_5.skel", "", "", ""),
                new JadeAssetInfo("map_6", "SPINE", "map_6.skel", "", "", ""),
                new JadeAssetInfo("map_1_block_group", "VALUE", "1,6;2,5;3,7", "", "", ""),
                new JadeAssetInfo("map_2_block_group", "VALUE", "1,3;6,2;5,7", "", "", ""),
                new JadeAssetInfo("map_3_block_group", "VALUE", "4,3;5,2;1,7", "", "", ""),
                new JadeAssetInfo("map_4_block_group", "VALUE", "2,7;3;1,5", "", "", ""),
                new JadeAssetInfo("map_5_block_group", "VALUE", "1,7;4,3;2,5", "", "", ""),
                new JadeAssetInfo("map_6_block_group", "VALUE", "6,1;3;2,7", "", "", ""),};
    }

}
