/*
 * Builds, at construction, a fixed three-question word-in-picture matching table with the same
 * entry names and kinds as the other three-question scene. It changes layout and values. Entries
 * are made with the five-string JadeAssetInfo constructor and stored in the inherited data array.
 * The question and site numbering runs right, left, middle, while select positions still run left
 * to right. As a result, question_n and select_n do not share a column for the same n. Site and
 * card entries 2 and 3 reuse the first entry's image path.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Acts as a container of JadeAssetInfo records while being one itself.
 */
public class AssetInfoWordinPicturematchBook61Scene8 extends JadeAssetInfo {

    /**
     * Same category literal as every sibling asset class, so edit them together.
     */
    public static String TYPE = "ai.chinese.content";

    /**
     * Constructing an instance rebuilds the whole entry array, so instances hold separate arrays.
     */
    public AssetInfoWordinPicturematchBook61Scene8() {
        // Question and site pairs sit together by index: question_1 947 with site_1 954,
        // question_2 298.5 with site_2 294, and question_3 617.5 with site_3 626. select_1 to
        // select_3 are 287, 619 and 947, so select_3 lines up with question_1. The move points
        // list 815, 551 and 307, the reverse of the other three-question scene. The sentence row
        // alternates as site_1 59.5, groove_1 195, site_2 442.5, groove_2 696, site_3 833.5,
        // groove_3 970.5 and site_4 1104. Each sentence_white_n repeats its groove's coordinates.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("blackboard", "IMAGE", "/image/content/game/wordinpicturematch/blackboard_book61_scene1.png", "602.0c", "400.0c"),
                new JadeAssetInfo("question_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/question_1", "947.0c", "229.5c"),
                new JadeAssetInfo("question_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/question_2", "298.5c", "233.0c"),
                new JadeAssetInfo("question_3", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/question_3", "617.5c", "237.5c"),
                new JadeAssetInfo("site_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/site_1", "954.0c", "382.0c"),
                new JadeAssetInfo("site_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/site_1", "294.0c", "382.0c"),
                new JadeAssetInfo("site_3", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/site_1", "626.0c", "382.0c"),
                new JadeAssetInfo("select_1", "POSITION", "", "287.0c", "610.0c"),
                new JadeAssetInfo("select_2", "POSITION", "", "619.0c", "610.0c"),
                new JadeAssetInfo("select_3", "POSITION", "", "947.0c", "610.0c"),
                new JadeAssetInfo("answer_groove_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/answer_groove_1", "", ""),
                new JadeAssetInfo("answer_groove_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/answer_groove_2", "", ""),
                new JadeAssetInfo("answer_groove_3", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/answer_groove_3", "", ""),
                new JadeAssetInfo("answer_white_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/answer_white_1", "", ""),
                new JadeAssetInfo("answer_white_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/answer_white_2", "", ""),
                new JadeAssetInfo("answer_white_3", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/answer_white_3", "", ""),
                new JadeAssetInfo("card_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/card_1", "", ""),
                new JadeAssetInfo("card_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/card_1", "", ""),
                new JadeAssetInfo("card_3", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/card_1", "", ""),
                new JadeAssetInfo("move_1", "POSITION", "", "815.0c", "282.0c"),
                new JadeAssetInfo("move_2", "POSITION", "", "551.0c", "403.0c"),
                new JadeAssetInfo("move_3", "POSITION", "", "307.0c", "273.0c"),

                new JadeAssetInfo("sentence_groove_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/sentence_groove_1", "195.0c", "733.5c"),
                new JadeAssetInfo("sentence_groove_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/sentence_groove_2", "696.0c", "732.0c"),
                new JadeAssetInfo("sentence_groove_3", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/sentence_groove_3", "970.5c", "732.0c"),

                new JadeAssetInfo("sentence_white_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/sentence_white_1", "195.0c", "733.5c"),
                new JadeAssetInfo("sentence_white_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/sentence_white_2", "696.0c", "732.0c"),
                new JadeAssetInfo("sentence_white_3", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/sentence_white_3", "970.5c", "732.0c"),

                new JadeAssetInfo("sentence_site_1", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/sentence_site_1", "59.5c", "732.5c"),
                new JadeAssetInfo("sentence_site_2", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/sentence_site_2", "442.5c", "735.0c"),
                new JadeAssetInfo("sentence_site_3", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/sentence_site_3", "833.5c", "733.0c"),
                new JadeAssetInfo("sentence_site_4", "IMAGE", "/image/content/game/wordinpicturematch/book61_scene8.txt/sentence_site_4", "1104.0c", "732.5c"),

                new JadeAssetInfo("answer_voice_1", "VALUE", "duzi", "", ""),
                new JadeAssetInfo("answer_voice_2", "VALUE", "want", "", ""),
                new JadeAssetInfo("answer_voice_3", "VALUE", "eat", "", ""),

                new JadeAssetInfo("bone_drag", "SPINE", "/spine/function/bone_drag.skel", "", ""),
                new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),
                new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=wordin_picturematch", "", "")
        };
    }

}
