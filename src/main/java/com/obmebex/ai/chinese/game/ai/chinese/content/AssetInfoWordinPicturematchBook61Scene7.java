/*
 * Builds a fixed two-question variant of the word-in-picture matching scene table. Every numbered
 * family runs 1 to 2, including the sentence sites, where the three-question scenes here have
 * four. Entries are made with the five-string JadeAssetInfo constructor and stored in the
 * inherited data array when the object is constructed. Each site and card names its own image
 * path, and the blackboard uses the same backdrop file as the other picture-match scenes.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Works as a container of JadeAssetInfo records while being one itself.
 */
public class AssetInfoWordinPicturematchBook61Scene7 extends JadeAssetInfo {

    /**
     * Holds the same literal as its sibling asset classes, so the two must be kept identical.
     */
    public static String TYPE = "ai.chinese.content";

    /**
     * Each instance rebuilds its entry array, so nothing is shared between instances.
     */
    public AssetInfoWordinPicturematchBook61Scene7() {
        // Columns match by index: question_1 353.5, site_1 362, select_1 355 and move_1 355.
        // question_2 810, site_2 804.5, select_2 804.5 and move_2 804.5. Both move points share
        // 322 as their second value. The sentence row alternates as site_1 122.5, groove_1 284.5,
        // site_2 611, groove_2 1034.5, and each sentence_white_n repeats its groove's coordinates.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("blackboard", "IMAGE", "/image/content/game/wordinpicturematch/blackboard_book61_scene1.png", "602.0c", "400.0c"),
                new JadeAssetInfo("question_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene7.txt/question_1", "353.5c", "213.0c"),
                new JadeAssetInfo("question_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene7.txt/question_2", "810.0c", "205.5c"),
                new JadeAssetInfo("site_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene7.txt/site_1", "362.0c", "382.0c"),
                new JadeAssetInfo("site_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene7.txt/site_2", "804.5c", "382.0c"),
                new JadeAssetInfo("select_1", "POSITION", "", "355.0c", "592.0c"),
                new JadeAssetInfo("select_2", "POSITION", "", "804.5c", "592.0c"),
                new JadeAssetInfo("answer_groove_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene7.txt/answer_groove_1", "", ""),
                new JadeAssetInfo("answer_groove_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene7.txt/answer_groove_2", "", ""),
                new JadeAssetInfo("answer_white_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene7.txt/answer_white_1", "", ""),
                new JadeAssetInfo("answer_white_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene7.txt/answer_white_2", "", ""),
                new JadeAssetInfo("card_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene7.txt/card_1", "", ""),
                new JadeAssetInfo("card_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene7.txt/card_2", "", ""),
                new JadeAssetInfo("move_1", "POSITION", "", "355.0c", "322.0c"),
                new JadeAssetInfo("move_2", "POSITION", "", "804.5c", "322.0c"),

                new JadeAssetInfo("sentence_groove_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene7.txt/sentence_groove_1", "284.5c", "736.0c"),
                new JadeAssetInfo("sentence_groove_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene7.txt/sentence_groove_2", "1034.5c", "732.5c"),
                new JadeAssetInfo("sentence_white_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene7.txt/sentence_white_1", "284.5c", "736.0c"),
                new JadeAssetInfo("sentence_white_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene7.txt/sentence_white_2", "1034.5c", "732.5c"),

                new JadeAssetInfo("sentence_site_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene7.txt/sentence_site_1", "122.5c", "733.0c"),
                new JadeAssetInfo("sentence_site_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene7.txt/sentence_site_2", "611.0c", "735.5c"),

                new JadeAssetInfo("answer_voice_1", "VALUE", "sky", "", ""),
                new JadeAssetInfo("answer_voice_2", "VALUE", "dahuilang", "", ""),

                new JadeAssetInfo("bone_drag", "SPINE", "/spine/function/bone_drag.skel", "", ""),
                new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),
                new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=wordin_picturematch", "", "")
        };
    }

}
