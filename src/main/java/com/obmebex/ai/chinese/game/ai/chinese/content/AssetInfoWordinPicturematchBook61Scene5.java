/*
 * Builds, at construction, a fixed table of named asset entries for a word-in-picture matching
 * scene with three questions. The entries are images, POSITION markers, VALUE strings, one SPINE
 * skeleton and one SOUND. Each entry is made with the same five-string JadeAssetInfo constructor,
 * and the finished list is stored in the inherited data array. Every numbered family runs 1 to 3:
 * question, site, select, answer groove and white, card, move, sentence groove and white, and
 * answer voice. Sentence sites run 1 to 4. No logic runs here; the class only holds data.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Extends JadeAssetInfo while filling an array of JadeAssetInfo elements, so one instance works as
 * the container and each element as a single named record.
 */
public class AssetInfoWordinPicturematchBook61Scene5 extends JadeAssetInfo {

    /**
     * The same literal appears in each of the five asset classes here, so changing it in one
     * leaves that class out of step with the rest.
     */
    public static String TYPE = "ai.chinese.content";

    /**
     * All work happens in the constructor, and each new instance builds a fresh array, so two
     * instances never share an entry array.
     */
    public AssetInfoWordinPicturematchBook61Scene5() {
        // Entries with an image path carry two coordinate-style strings ending in c. Answer
        // grooves, answer whites, cards, the spine, the sound and VALUE entries leave both empty.
        // sentence_groove_n and sentence_white_n share coordinates exactly. Along the sentence
        // row, sites and grooves alternate by fourth argument: site_1 69, groove_1 177.5, site_2
        // 281.5, groove_2 391, site_3 606.5, groove_3 872, site_4 1085.5. Columns line up by
        // index, for example question_1 286, site_1 294 and select_1 287.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("blackboard", "IMAGE", "/image/content/game/wordinpicturematch/blackboard_book61_scene1.png", "602.0c", "400.0c"),
                new JadeAssetInfo("question_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/question_1", "286.0c", "249.0c"),
                new JadeAssetInfo("question_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/question_2", "630.5c", "222.0c"),
                new JadeAssetInfo("question_3", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/question_3", "944.0c", "243.5c"),
                new JadeAssetInfo("site_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/site_1", "294.0c", "382.0c"),
                new JadeAssetInfo("site_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/site_1", "626.0c", "382.0c"),
                new JadeAssetInfo("site_3", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/site_1", "954.0c", "382.0c"),
                new JadeAssetInfo("select_1", "POSITION", "", "287.0c", "610.0c"),
                new JadeAssetInfo("select_2", "POSITION", "", "619.0c", "610.0c"),
                new JadeAssetInfo("select_3", "POSITION", "", "947.0c", "610.0c"),
                new JadeAssetInfo("answer_groove_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/answer_groove_1", "", ""),
                new JadeAssetInfo("answer_groove_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/answer_groove_2", "", ""),
                new JadeAssetInfo("answer_groove_3", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/answer_groove_3", "", ""),
                new JadeAssetInfo("answer_white_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/answer_white_1", "", ""),
                new JadeAssetInfo("answer_white_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/answer_white_2", "", ""),
                new JadeAssetInfo("answer_white_3", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/answer_white_3", "", ""),
                new JadeAssetInfo("card_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/card_1", "", ""),
                new JadeAssetInfo("card_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/card_1", "", ""),
                new JadeAssetInfo("card_3", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/card_1", "", ""),
                new JadeAssetInfo("move_1", "POSITION", "", "307.0c", "273.0c"),
                new JadeAssetInfo("move_2", "POSITION", "", "551.0c", "403.0c"),
                new JadeAssetInfo("move_3", "POSITION", "", "815.0c", "282.0c"),

                new JadeAssetInfo("sentence_groove_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/sentence_groove_1", "177.5c", "733.0c"),
                new JadeAssetInfo("sentence_groove_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/sentence_groove_2", "391.0c", "731.0c"),
                new JadeAssetInfo("sentence_groove_3", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/sentence_groove_3", "872.0c", "733.0c"),

                new JadeAssetInfo("sentence_white_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/sentence_white_1", "177.5c", "733.0c"),
                new JadeAssetInfo("sentence_white_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/sentence_white_2", "391.0c", "731.0c"),
                new JadeAssetInfo("sentence_white_3", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/sentence_white_3", "872.0c", "733.0c"),

                new JadeAssetInfo("sentence_site_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/sentence_site_1", "69.0c", "733.0c"),
                new JadeAssetInfo("sentence_site_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/sentence_site_2", "281.5c", "733.0c"),
                new JadeAssetInfo("sentence_site_3", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/sentence_site_3", "606.5c", "733.0c"),
                new JadeAssetInfo("sentence_site_4", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene5.txt/sentence_site_4", "1085.5c", "733.0c"),

                new JadeAssetInfo("answer_voice_1", "VALUE", "small", "", ""),
                new JadeAssetInfo("answer_voice_2", "VALUE", "cover", "", ""),
                new JadeAssetInfo("answer_voice_3", "VALUE", "shitou", "", ""),

                new JadeAssetInfo("bone_drag", "SPINE", "/spine/function/bone_drag.skel", "", ""),
                new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),
                new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=wordin_picturematch", "", "")
        };
    }

}
