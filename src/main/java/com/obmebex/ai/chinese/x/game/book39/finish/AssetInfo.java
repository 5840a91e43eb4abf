/*
 * Describes the images, Spine skeletons and screen positions for the book39 finish scene. They are
 * JadeAssetInfo rows that an instance initializer assigns to the inherited data field. Each row
 * gives a key, a kind of IMAGE, SPINE or POSITION, a source path, two coordinate strings and an
 * empty last field. The TYPE string is also the game name that Book39FinishGame.getName returns,
 * which ties this table to that game.
 */
package com.obmebex.ai.chinese.x.game.book39.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Like the effect and voice tables, this class extends the type of its own rows and adds only the
 * static TYPE and the initializer.
 */
public class AssetInfo extends JadeAssetInfo {

    /**
     * Book39FinishGame.getName() reads this on every call, so the game name and this table share
     * one identifier, and changing it renames the game as well.
     */
    public static String TYPE = "book39.finish";

    {
        // There are 38 rows in three groups. The scene pieces come first: scene_bg is a jpg image,
        // and scene_fg, timer, question, snail, ribbon and rank are Spine .skel files. All of
        // these except snail get 600c and 400c coordinates, and only ribbon and rank use paths
        // under /spine/. Next come position_1 to position_3, which have no path and carry only
        // coordinates, for example 388c and 773c for position_1. Last are 28 word_ images, one per
        // character, each with a static.txt path that repeats its key and with no coordinates.
        data = new JadeAssetInfo[] {

                // |scene_bg|IMAGE|scene_bg.jpg|600c|400c|
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", "")
                // |scene_fg|SPINE|scene_fg.skel|600c|400c|
                , new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", "")
                // |timer|SPINE|timer.skel|600c|400c|
                , new JadeAssetInfo("timer", "SPINE", "timer.skel", "600c", "400c", "")
                // |question|SPINE|question.skel|600c|400c|
                , new JadeAssetInfo("question", "SPINE", "question.skel", "600c", "400c", "")
                // |snail|SPINE|snail.skel||
                , new JadeAssetInfo("snail", "SPINE", "snail.skel", "", "", "")
                // |ribbon|SPINE|/spine/ribbon_1.skel|600c|400c|
                , new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", "")
                // |rank|SPINE|/spine/rank_1.skel|600c|400c|
                , new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", "")

                // |position_1|POSITION||388c|773c|
                , new JadeAssetInfo("position_1", "POSITION", "", "388c", "773c", "")
                // |position_2|POSITION||669c|569c|
                , new JadeAssetInfo("position_2", "POSITION", "", "669c", "569c", "")
                // |position_3|POSITION||162c|557c|
                , new JadeAssetInfo("position_3", "POSITION", "", "162c", "557c", "")


                // |word_他|IMAGE|static.txt/word_他|||
                , new JadeAssetInfo("word_他", "IMAGE", "static.txt/word_他", "", "", "")
                // |word_你|IMAGE|static.txt/word_你|||
                , new JadeAssetInfo("word_你", "IMAGE", "static.txt/word_你", "", "", "")
                // |word_做|IMAGE|static.txt/word_做|||
                , new JadeAssetInfo("word_做", "IMAGE", "static.txt/word_做", "", "", "")
                // |word_停|IMAGE|static.txt/word_停|||
                , new JadeAssetInfo("word_停", "IMAGE", "static.txt/word_停", "", "", "")
                // |word_兔|IMAGE|static.txt/word_兔|||
                , new JadeAssetInfo("word_兔", "IMAGE", "static.txt/word_兔", "", "", "")
                // |word_冬|IMAGE|static.txt/word_冬|||
                , new JadeAssetInfo("word_冬", "IMAGE", "static.txt/word_冬", "", "", "")
                // |word_千|IMAGE|static.txt/word_千|||
                , new JadeAssetInfo("word_千", "IMAGE", "static.txt/word_千", "", "", "")
                // |word_口|IMAGE|static.txt/word_口|||
                , new JadeAssetInfo("word_口", "IMAGE", "static.txt/word_口", "", "", "")
                // |word_同|IMAGE|static.txt/word_同|||
                , new JadeAssetInfo("word_同", "IMAGE", "static.txt/word_同", "", "", "")
                // |word_告|IMAGE|static.txt/word_告|||
                , new JadeAssetInfo("word_告", "IMAGE", "static.txt/word_告", "", "", "")
                // |word_多|IMAGE|static.txt/word_多|||
                , new JadeAssetInfo("word_多", "IMAGE", "static.txt/word_多", "", "", "")
                // |word_捉|IMAGE|static.txt/word_捉|||
                , new JadeAssetInfo("word_捉", "IMAGE", "static.txt/word_捉", "", "", "")
                // |word_狗|IMAGE|static.txt/word_狗|||
                , new JadeAssetInfo("word_狗", "IMAGE", "static.txt/word_狗", "", "", "")
                // |word_猫|IMAGE|static.txt/word_猫|||
                , new JadeAssetInfo("word_猫", "IMAGE", "static.txt/word_猫", "", "", "")
                // |word_猩|IMAGE|static.txt/word_猩|||
                , new JadeAssetInfo("word_猩", "IMAGE", "static.txt/word_猩", "", "", "")
                // |word_猴|IMAGE|static.txt/word_猴|||
                , new JadeAssetInfo("word_猴", "IMAGE", "static.txt/word_猴", "", "", "")
                // |word_玩|IMAGE|static.txt/word_玩|||
                , new JadeAssetInfo("word_玩", "IMAGE", "static.txt/word_玩", "", "", "")
                // |word_现|IMAGE|static.txt/word_现|||
                , new JadeAssetInfo("word_现", "IMAGE", "static.txt/word_现", "", "", "")
                // |word_球|IMAGE|static.txt/word_球|||
                , new JadeAssetInfo("word_球", "IMAGE", "static.txt/word_球", "", "", "")
                // |word_色|IMAGE|static.txt/word_色|||
                , new JadeAssetInfo("word_色", "IMAGE", "static.txt/word_色", "", "", "")
                // |word_见|IMAGE|static.txt/word_见|||
                , new JadeAssetInfo("word_见", "IMAGE", "static.txt/word_见", "", "", "")
                // |word_诉|IMAGE|static.txt/word_诉|||
                , new JadeAssetInfo("word_诉", "IMAGE", "static.txt/word_诉", "", "", "")
                // |word_路|IMAGE|static.txt/word_路|||
                , new JadeAssetInfo("word_路", "IMAGE", "static.txt/word_路", "", "", "")
                // |word_跳|IMAGE|static.txt/word_跳|||
                , new JadeAssetInfo("word_跳", "IMAGE", "static.txt/word_跳", "", "", "")
                // |word_迟|IMAGE|static.txt/word_迟|||
                , new JadeAssetInfo("word_迟", "IMAGE", "static.txt/word_迟", "", "", "")
                // |word_问|IMAGE|static.txt/word_问|||
                , new JadeAssetInfo("word_问", "IMAGE", "static.txt/word_问", "", "", "")
                // |word_饭|IMAGE|static.txt/word_饭|||
                , new JadeAssetInfo("word_饭", "IMAGE", "static.txt/word_饭", "", "", "")
                // |word_鱼|IMAGE|static.txt/word_鱼|||
                , new JadeAssetInfo("word_鱼", "IMAGE", "static.txt/word_鱼", "", "", "")

        };
    }

}
