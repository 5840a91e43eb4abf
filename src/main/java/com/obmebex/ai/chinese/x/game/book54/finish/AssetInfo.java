/*
 * Declares the asset table for the book54 finish game: a background image, several Spine
 * skeletons, and eight numbered sets of answer, hint and question images. The TYPE string is what
 * Book54FinishGame returns as its name, which ties the game to this table. Each entry gives a key,
 * an IMAGE or SPINE kind, a file reference and two further strings.
 */
package com.obmebex.ai.chinese.x.game.book54.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Book54FinishGame.getName reads this field on each call rather than copying it, so the game's
     * name is whatever the field holds at that moment.
     */
    public static String TYPE = "book54.finish";

    /**
     * The table is built in the constructor into the inherited data field, so it is filled only
     * once an instance has been created.
     */
    public AssetInfo() {
        // Most skeleton paths are bare file names, while ribbon and rank start with /spine/ and
        // the numbered images sit under static.txt/. Carrot, rabbit and every numbered image leave
        // both trailing value strings empty. The scene, hint, sling, score, progress, ribbon and
        // rank entries use 600c and 400c.
        this.data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", "" ),
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", "" ),
                new JadeAssetInfo("hint", "SPINE", "hint.skel", "600c", "400c", "" ),
                new JadeAssetInfo("sling", "SPINE", "sling.skel", "600c", "400c", "" ),
                new JadeAssetInfo("carrot", "SPINE", "carrot.skel", "", "", "" ),
                new JadeAssetInfo("score", "SPINE", "score.skel", "600c", "400c", "" ),
                new JadeAssetInfo("progress", "SPINE", "progress_bar.skel", "600c", "400c", "" ),
                new JadeAssetInfo("rabbit", "SPINE", "rabbit.skel", "", "", "" ),
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", "" ),
                new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", "" ),
                new JadeAssetInfo("answer_1", "IMAGE", "static.txt/answer_1", "", "", "" ),
                new JadeAssetInfo("answer_2", "IMAGE", "static.txt/answer_2", "", "", "" ),
                new JadeAssetInfo("answer_3", "IMAGE", "static.txt/answer_3", "", "", "" ),
                new JadeAssetInfo("answer_4", "IMAGE", "static.txt/answer_4", "", "", "" ),
                new JadeAssetInfo("answer_5", "IMAGE", "static.txt/answer_5", "", "", "" ),
                new JadeAssetInfo("answer_6", "IMAGE", "static.txt/answer_6", "", "", "" ),
                new JadeAssetInfo("answer_7", "IMAGE", "static.txt/answer_7", "", "", "" ),
                new JadeAssetInfo("answer_8", "IMAGE", "static.txt/answer_8", "", "", "" ),
                new JadeAssetInfo("hint_1", "IMAGE", "static.txt/hint_1", "", "", "" ),
                new JadeAssetInfo("hint_2", "IMAGE", "static.txt/hint_2", "", "", "" ),
                new JadeAssetInfo("hint_3", "IMAGE", "static.txt/hint_3", "", "", "" ),
                new JadeAssetInfo("hint_4", "IMAGE", "static.txt/hint_4", "", "", "" ),
                new JadeAssetInfo("hint_5", "IMAGE", "static.txt/hint_5", "", "", "" ),
                new JadeAssetInfo("hint_6", "IMAGE", "static.txt/hint_6", "", "", "" ),
                new JadeAssetInfo("hint_7", "IMAGE", "static.txt/hint_7", "", "", "" ),
                new JadeAssetInfo("hint_8", "IMAGE", "static.txt/hint_8", "", "", "" ),
                new JadeAssetInfo("question_1", "IMAGE", "static.txt/question_1", "", "", "" ),
                new JadeAssetInfo("question_2", "IMAGE", "static.txt/question_2", "", "", "" ),
                new JadeAssetInfo("question_3", "IMAGE", "static.txt/question_3", "", "", "" ),
                new JadeAssetInfo("question_4", "IMAGE", "static.txt/question_4", "", "", "" ),
                new JadeAssetInfo("question_5", "IMAGE", "static.txt/question_5", "", "", "" ),
                new JadeAssetInfo("question_6", "IMAGE", "static.txt/question_6", "", "", "" ),
                new JadeAssetInfo("question_7", "IMAGE", "static.txt/question_7", "", "", "" ),
                new JadeAssetInfo("question_8", "IMAGE", "static.txt/question_8", "", "", "" ),
        };
    }
}
