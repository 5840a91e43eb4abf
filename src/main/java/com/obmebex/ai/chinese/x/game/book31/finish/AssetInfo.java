/*
 * Declares the assets of the book31 finish game: a background image and Spine skeletons for the
 * scene, rope, selection, camera, photo rope, progress bar and ribbon. It also declares a card
 * image, one photo and one word image per vocabulary word, and a wrong image. Each entry gives a
 * key, a kind, a path and two placement strings, and the constructor assigns the table to the
 * inherited data field.
 */
package com.obmebex.ai.chinese.x.game.book31.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Book31FinishGame.getName returns this value, so the game's name follows this string.
     */
    public static String TYPE = "book31.finish";

    public AssetInfo() {
        // The scene and Spine entries all share the placement pair 600c and 400c, while card,
        // photo, word and wrong leave both empty and take their paths under the static.txt/
        // prefix. Only the ribbon path starts with a slash, under /spine/. The photo_ and word_
        // groups cover the same twelve words in the same order, so each word, such as 桃花, has both
        // a photo_桃花 key and a word_桃花 key.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
                new JadeAssetInfo("rope", "SPINE", "rope.skel", "600c", "400c", ""),
                new JadeAssetInfo("select", "SPINE", "select.skel", "600c", "400c", ""),
                new JadeAssetInfo("camera", "SPINE", "camera.skel", "600c", "400c", ""),
                new JadeAssetInfo("photo_rope", "SPINE", "photo_rope.skel", "600c", "400c", ""),
                new JadeAssetInfo("progress", "SPINE", "progress_bar.skel", "600c", "400c", ""),
                new JadeAssetInfo("card", "IMAGE", "static.txt/card", "", "", ""),
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),

                new JadeAssetInfo("photo_冬季", "IMAGE", "static.txt/photo_冬季", "", "", ""),
                new JadeAssetInfo("photo_夏季", "IMAGE", "static.txt/photo_夏季", "", "", ""),
                new JadeAssetInfo("photo_春季", "IMAGE", "static.txt/photo_春季", "", "", ""),
                new JadeAssetInfo("photo_桃子", "IMAGE", "static.txt/photo_桃子", "", "", ""),
                new JadeAssetInfo("photo_桃花", "IMAGE", "static.txt/photo_桃花", "", "", ""),
                new JadeAssetInfo("photo_梅子", "IMAGE", "static.txt/photo_梅子", "", "", ""),
                new JadeAssetInfo("photo_梅花", "IMAGE", "static.txt/photo_梅花", "", "", ""),
                new JadeAssetInfo("photo_秋叶", "IMAGE", "static.txt/photo_秋叶", "", "", ""),
                new JadeAssetInfo("photo_秋季", "IMAGE", "static.txt/photo_秋季", "", "", ""),
                new JadeAssetInfo("photo_荷叶", "IMAGE", "static.txt/photo_荷叶", "", "", ""),
                new JadeAssetInfo("photo_荷花", "IMAGE", "static.txt/photo_荷花", "", "", ""),
                new JadeAssetInfo("photo_菊花", "IMAGE", "static.txt/photo_菊花", "", "", ""),

                new JadeAssetInfo("word_冬季", "IMAGE", "static.txt/word_冬季", "", "", ""),
                new JadeAssetInfo("word_夏季", "IMAGE", "static.txt/word_夏季", "", "", ""),
                new JadeAssetInfo("word_春季", "IMAGE", "static.txt/word_春季", "", "", ""),
                new JadeAssetInfo("word_桃子", "IMAGE", "static.txt/word_桃子", "", "", ""),
                new JadeAssetInfo("word_桃花", "IMAGE", "static.txt/word_桃花", "", "", ""),
                new JadeAssetInfo("word_梅子", "IMAGE", "static.txt/word_梅子", "", "", ""),
                new JadeAssetInfo("word_梅花", "IMAGE", "static.txt/word_梅花", "", "", ""),
                new JadeAssetInfo("word_秋叶", "IMAGE", "static.txt/word_秋叶", "", "", ""),
                new JadeAssetInfo("word_秋季", "IMAGE", "static.txt/word_秋季", "", "", ""),
                new JadeAssetInfo("word_荷叶", "IMAGE", "static.txt/word_荷叶", "", "", ""),
                new JadeAssetInfo("word_荷花", "IMAGE", "static.txt/word_荷花", "", "", ""),
                new JadeAssetInfo("word_菊花", "IMAGE", "static.txt/word_菊花", "", "", ""),
                new JadeAssetInfo("wrong", "IMAGE", "static.txt/wrong", "", "", ""),


        };
    }
}
