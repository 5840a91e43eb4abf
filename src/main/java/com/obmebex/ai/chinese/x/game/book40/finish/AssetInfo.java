/*
 * Asset table for the book40 finish game, stored in the inherited data field, with TYPE doubling
 * as the game's name. It lists 4 scene assets with file extensions: a background image and three
 * Spine skeletons. It then lists 25 question images, 5 for each of five characters: a base image
 * plus variants _1 to _4. Their paths sit under static.txt/ with no extension.
 */
package com.obmebex.ai.chinese.x.game.book40.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
   
    /**
     * Book40FinishGame.getName returns this value, so changing it renames the game as well as
     * tagging this table.
     */
    public static String TYPE = "book40.finish";
   
    /**
     * A new array is created on each construction, so instances do not share entries.
     */
    public AssetInfo() {
        super();
        // Each question key equals the tail of its path, so the character and suffix in a key must
        // be changed together with its path. For example, question_忙_3 maps to
        // static.txt/question_忙_3. Keeping exactly four numbered variants per character keeps the
        // groups uniform.
        this.data = new JadeAssetInfo[]{new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "", "", "")
            , new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "", "", "")
            , new JadeAssetInfo("timer", "SPINE", "timer.skel", "", "", "")
            , new JadeAssetInfo("scene_finish", "SPINE", "scene_finish.skel", "", "", "")

            , new JadeAssetInfo("question_蚂", "IMAGE", "static.txt/question_蚂", "", "", "")
            , new JadeAssetInfo("question_蚂_1", "IMAGE", "static.txt/question_蚂_1", "", "", "")
            , new JadeAssetInfo("question_蚂_2", "IMAGE", "static.txt/question_蚂_2", "", "", "")
            , new JadeAssetInfo("question_蚂_3", "IMAGE", "static.txt/question_蚂_3", "", "", "")
            , new JadeAssetInfo("question_蚂_4", "IMAGE", "static.txt/question_蚂_4", "", "", "")

            , new JadeAssetInfo("question_动", "IMAGE", "static.txt/question_动", "", "", "")
            , new JadeAssetInfo("question_动_1", "IMAGE", "static.txt/question_动_1", "", "", "")
            , new JadeAssetInfo("question_动_2", "IMAGE", "static.txt/question_动_2", "", "", "")
            , new JadeAssetInfo("question_动_3", "IMAGE", "static.txt/question_动_3", "", "", "")
            , new JadeAssetInfo("question_动_4", "IMAGE", "static.txt/question_动_4", "", "", "")

            , new JadeAssetInfo("question_忙", "IMAGE", "static.txt/question_忙", "", "", "")
            , new JadeAssetInfo("question_忙_1", "IMAGE", "static.txt/question_忙_1", "", "", "")
            , new JadeAssetInfo("question_忙_2", "IMAGE", "static.txt/question_忙_2", "", "", "")
            , new JadeAssetInfo("question_忙_3", "IMAGE", "static.txt/question_忙_3", "", "", "")
            , new JadeAssetInfo("question_忙_4", "IMAGE", "static.txt/question_忙_4", "", "", "")

            , new JadeAssetInfo("question_搬", "IMAGE", "static.txt/question_搬", "", "", "")
            , new JadeAssetInfo("question_搬_1", "IMAGE", "static.txt/question_搬_1", "", "", "")
            , new JadeAssetInfo("question_搬_2", "IMAGE", "static.txt/question_搬_2", "", "", "")
            , new JadeAssetInfo("question_搬_3", "IMAGE", "static.txt/question_搬_3", "", "", "")
            , new JadeAssetInfo("question_搬_4", "IMAGE", "static.txt/question_搬_4", "", "", "")

            , new JadeAssetInfo("question_蚁", "IMAGE", "static.txt/question_蚁", "", "", "")
            , new JadeAssetInfo("question_蚁_1", "IMAGE", "static.txt/question_蚁_1", "", "", "")
            , new JadeAssetInfo("question_蚁_2", "IMAGE", "static.txt/question_蚁_2", "", "", "")
            , new JadeAssetInfo("question_蚁_3", "IMAGE", "static.txt/question_蚁_3", "", "", "")
            , new JadeAssetInfo("question_蚁_4", "IMAGE", "static.txt/question_蚁_4", "", "", "")
        };
    }
}
