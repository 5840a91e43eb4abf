/*
 * Declares the asset table for the book55.finish game as rows of key, kind, path and two
 * coordinate strings. Book55FinishWorld looks rows up by key: the Spine entities such as ball,
 * shooter, timer and score, the pos_ rows that place the rackets and the chosen racket, and the
 * question_ and select_ images whose keys it builds from characters at run time. Every character
 * in the world's CHARSET_A needs both a question_ and a select_ row, and every character in
 * CHARSET_B needs a select_ row. A key built from a character is only looked up in a round that
 * draws that character.
 */
package com.obmebex.ai.chinese.x.game.book55.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo
{

    /**
     * Returned by Book55FinishGame.getName as the game's name.
     */
    public static String TYPE = "book55.finish";

    public AssetInfo()
    {
        // The racket row has no coordinates because the world builds two racket entities from this
        // skeleton and places them at pos_1 and pos_2 itself. The three POSITION rows have no file
        // and only give points, with pos_answer lying between pos_1 and pos_2 on the second
        // coordinate.
        this.data = new JadeAssetInfo[] { //
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""), //
                new JadeAssetInfo("ball", "SPINE", "ball.skel", "600c", "400c", ""), //
                new JadeAssetInfo("shooter", "SPINE", "shooter.skel", "600c", "400c", ""), //
                new JadeAssetInfo("timer", "SPINE", "timer.skel", "600c", "400c", ""), //
                new JadeAssetInfo("score", "SPINE", "score.skel", "600c", "400c", ""), //
                new JadeAssetInfo("racket", "SPINE", "racket.skel", "", "", ""), //

                new JadeAssetInfo("pos_1", "POSITION", "", "1065.5c", "604c", ""), //
                new JadeAssetInfo("pos_2", "POSITION", "", "1065.5c", "204c", ""), //
                new JadeAssetInfo("pos_answer", "POSITION", "", "1065.5c", "404c", ""), //

                new JadeAssetInfo("countdown", "SPINE", "/spine/count_down_1.skel", "600c", "400c", ""), //
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""), //
                new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""), //

                new JadeAssetInfo("question_乒", "IMAGE", "static.txt/question_乒", "", "", ""), //
                new JadeAssetInfo("question_乓", "IMAGE", "static.txt/question_乓", "", "", ""), //
                new JadeAssetInfo("question_原", "IMAGE", "static.txt/question_原", "", "", ""), //
                new JadeAssetInfo("question_吗", "IMAGE", "static.txt/question_吗", "", "", ""), //
                new JadeAssetInfo("question_摆", "IMAGE", "static.txt/question_摆", "", "", ""), //
                new JadeAssetInfo("question_摇", "IMAGE", "static.txt/question_摇", "", "", ""), //
                new JadeAssetInfo("question_蛋", "IMAGE", "static.txt/question_蛋", "", "", ""), //

                new JadeAssetInfo("select_乒", "IMAGE", "static.txt/select_乒", "", "", ""), //
                new JadeAssetInfo("select_乓", "IMAGE", "static.txt/select_乓", "", "", ""), //
                new JadeAssetInfo("select_原", "IMAGE", "static.txt/select_原", "", "", ""), //
                new JadeAssetInfo("select_吗", "IMAGE", "static.txt/select_吗", "", "", ""), //
                new JadeAssetInfo("select_啊", "IMAGE", "static.txt/select_啊", "", "", ""), //
                new JadeAssetInfo("select_床", "IMAGE", "static.txt/select_床", "", "", ""), //
                new JadeAssetInfo("select_排", "IMAGE", "static.txt/select_排", "", "", ""), //
                new JadeAssetInfo("select_搬", "IMAGE", "static.txt/select_搬", "", "", ""), //
                new JadeAssetInfo("select_摆", "IMAGE", "static.txt/select_摆", "", "", ""), //
                new JadeAssetInfo("select_摇", "IMAGE", "static.txt/select_摇", "", "", ""), //
                new JadeAssetInfo("select_电", "IMAGE", "static.txt/select_电", "", "", ""), //
                new JadeAssetInfo("select_禾", "IMAGE", "static.txt/select_禾", "", "", ""), //
                new JadeAssetInfo("select_虫", "IMAGE", "static.txt/select_虫", "", "", ""), //
                new JadeAssetInfo("select_蛋", "IMAGE", "static.txt/select_蛋", "", "", ""), //
        };
    }

}
