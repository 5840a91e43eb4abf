/*
 * Declares, as one table, every image, Spine animation and screen position the book48 finish game
 * loads, each keyed by a string. TYPE names the game type, and Book48FinishGame.getName returns
 * it. The constructor is the only code; it replaces the inherited data array with the full list.
 * Entries are grouped by role: backdrop and interface animations, the snake, the bubbles, coloured
 * shape images, character tiles, score digits and three fixed points.
 */
package com.obmebex.ai.chinese.x.game.book48.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * The subclass serves as the container: its data array holds plain JadeAssetInfo records. Each
 * record takes a key, a kind (IMAGE, SPINE or POSITION), a path, two coordinate strings and a
 * final field that is empty in every entry here.
 */
public class AssetInfo extends JadeAssetInfo {

    // 游戏类型
    public static String TYPE = "book48.finish";

    /**
     * Each new AssetInfo builds a fresh array, so the list cannot shrink or grow at run time.
     * Adding an asset means adding a row here with a key that no other row uses.
     */
    public AssetInfo() {
        // Only the backdrop, progress, countdown, ribbon and rank entries carry coordinates; every
        // other image or animation leaves both coordinate fields empty. The three bubble
        // animations match the circle, square and triangle image sets. Each set comes in the same
        // six colours as the wrong_ animations, giving 18 shape images. Every static image path is
        // "static.txt/" plus its key. The pos_ entries have no path and share one y value, with x
        // stepping by 45: 555, 600, 645.
        data = new JadeAssetInfo[] {
                /* 背景 */
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),

                /* 进度条 */
                new JadeAssetInfo("progress", "SPINE", "progress_bar.skel", "700c", "400c", ""),

                /* 倒计时 */
                new JadeAssetInfo("countdown", "SPINE", "/spine/count_down_1.skel", "600c", "400c", ""),

                /* 彩带 */
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),

                /* 结束排名 */
                new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),

                /* 贪吃蛇 */
                new JadeAssetInfo("snake_head", "SPINE", "snake_head.skel", "", "", ""),
                new JadeAssetInfo("snake_body", "SPINE", "snake_body.skel", "", "", ""),

                /* 泡泡 */
                new JadeAssetInfo("bubble_circle", "SPINE", "bubble_circle.skel", "", "", ""),
                new JadeAssetInfo("bubble_square", "SPINE", "bubble_square.skel", "", "", ""),
                new JadeAssetInfo("bubble_triangle", "SPINE", "bubble_triangle.skel", "", "", ""),

                /* 错吃 */
                new JadeAssetInfo("wrong_blue", "SPINE", "wrong_blue.skel", "", "", ""),
                new JadeAssetInfo("wrong_green", "SPINE", "wrong_green.skel", "", "", ""),
                new JadeAssetInfo("wrong_orange", "SPINE", "wrong_orange.skel", "", "", ""),
                new JadeAssetInfo("wrong_pink", "SPINE", "wrong_pink.skel", "", "", ""),
                new JadeAssetInfo("wrong_red", "SPINE", "wrong_red.skel", "", "", ""),
                new JadeAssetInfo("wrong_yellow", "SPINE", "wrong_yellow.skel", "", "", ""),

                /* 固定图像 */
                new JadeAssetInfo("circle_blue", "IMAGE", "static.txt/circle_blue", "", "", ""),
                new JadeAssetInfo("circle_green", "IMAGE", "static.txt/circle_green", "", "", ""),
                new JadeAssetInfo("circle_orange", "IMAGE", "static.txt/circle_orange", "", "", ""),
                new JadeAssetInfo("circle_pink", "IMAGE", "static.txt/circle_pink", "", "", ""),
                new JadeAssetInfo("circle_red", "IMAGE", "static.txt/circle_red", "", "", ""),
                new JadeAssetInfo("circle_yellow", "IMAGE", "static.txt/circle_yellow", "", "", ""),

                new JadeAssetInfo("square_blue", "IMAGE", "static.txt/square_blue", "", "", ""),
                new JadeAssetInfo("square_green", "IMAGE", "static.txt/square_green", "", "", ""),
                new JadeAssetInfo("square_orange", "IMAGE", "static.txt/square_orange", "", "", ""),
                new JadeAssetInfo("square_pink", "IMAGE", "static.txt/square_pink", "", "", ""),
                new JadeAssetInfo("square_red", "IMAGE", "static.txt/square_red", "", "", ""),
                new JadeAssetInfo("square_yellow", "IMAGE", "static.txt/square_yellow", "", "", ""),

                new JadeAssetInfo("triangle_blue", "IMAGE", "static.txt/triangle_blue", "", "", ""),
                new JadeAssetInfo("triangle_green", "IMAGE", "static.txt/triangle_green", "", "", ""),
                new JadeAssetInfo("triangle_orange", "IMAGE", "static.txt/triangle_orange", "", "", ""),
                new JadeAssetInfo("triangle_pink", "IMAGE", "static.txt/triangle_pink", "", "", ""),
                new JadeAssetInfo("triangle_red", "IMAGE", "static.txt/triangle_red", "", "", ""),
                new JadeAssetInfo("triangle_yellow", "IMAGE", "static.txt/triangle_yellow", "", "", ""),

                /* 字符 */
                new JadeAssetInfo("word_中", "IMAGE", "static.txt/word_中", "", "", ""),
                new JadeAssetInfo("word_哈", "IMAGE", "static.txt/word_哈", "", "", ""),
                new JadeAssetInfo("word_巨", "IMAGE", "static.txt/word_巨", "", "", ""),
                new JadeAssetInfo("word_形", "IMAGE", "static.txt/word_形", "", "", ""),
                new JadeAssetInfo("word_排", "IMAGE", "static.txt/word_排", "", "", ""),
                new JadeAssetInfo("word_果", "IMAGE", "static.txt/word_果", "", "", ""),
                new JadeAssetInfo("word_次", "IMAGE", "static.txt/word_次", "", "", ""),
                new JadeAssetInfo("word_活", "IMAGE", "static.txt/word_活", "", "", ""),
                new JadeAssetInfo("word_瓜", "IMAGE", "static.txt/word_瓜", "", "", ""),
                new JadeAssetInfo("word_生", "IMAGE", "static.txt/word_生", "", "", ""),
                new JadeAssetInfo("word_美", "IMAGE", "static.txt/word_美", "", "", ""),
                new JadeAssetInfo("word_芽", "IMAGE", "static.txt/word_芽", "", "", ""),
                new JadeAssetInfo("word_足", "IMAGE", "static.txt/word_足", "", "", ""),
                new JadeAssetInfo("word_重", "IMAGE", "static.txt/word_重", "", "", ""),
                new JadeAssetInfo("word_队", "IMAGE", "static.txt/word_队", "", "", ""),
                new JadeAssetInfo("word_章", "IMAGE", "static.txt/word_章", "", "", ""),

                /* 分数 */
                new JadeAssetInfo("score_0", "IMAGE", "static.txt/score_0", "", "", ""),
                new JadeAssetInfo("score_1", "IMAGE", "static.txt/score_1", "", "", ""),
                new JadeAssetInfo("score_2", "IMAGE", "static.txt/score_2", "", "", ""),
                new JadeAssetInfo("score_3", "IMAGE", "static.txt/score_3", "", "", ""),
                new JadeAssetInfo("score_4", "IMAGE", "static.txt/score_4", "", "", ""),
                new JadeAssetInfo("score_5", "IMAGE", "static.txt/score_5", "", "", ""),
                new JadeAssetInfo("score_6", "IMAGE", "static.txt/score_6", "", "", ""),
                new JadeAssetInfo("score_7", "IMAGE", "static.txt/score_7", "", "", ""),
                new JadeAssetInfo("score_8", "IMAGE", "static.txt/score_8", "", "", ""),
                new JadeAssetInfo("score_9", "IMAGE", "static.txt/score_9", "", "", ""),

                /* 位置 */
                new JadeAssetInfo("pos_1", "POSITION", "", "555c", "55.5c", ""),
                new JadeAssetInfo("pos_2", "POSITION", "", "600c", "55.5c", ""),
                new JadeAssetInfo("pos_3", "POSITION", "", "645c", "55.5c", ""),
        };
    }

}
