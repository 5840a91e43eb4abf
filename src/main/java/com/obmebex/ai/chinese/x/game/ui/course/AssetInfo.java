/*
 * Lists the images, Spine skeletons and one position used by the course screen as JadeAssetInfo
 * rows of key, kind, path, two placement values and a note. UiCourseGame.getAssetType returns
 * TYPE, which ties this table to that game, and UiCourseAsset then appends island and book rows
 * built from id arrays. Of the fixed rows, only back and arrow give a file path in the third
 * field.
 */
package com.obmebex.ai.chinese.x.game.ui.course;

import com.obmebex.gdx.jade.JadeAssetInfo;

/** 输入资源信息 */
public class AssetInfo extends JadeAssetInfo {

    /**
     * Read by UiCourseGame.getAssetType each time it is called, so the game's asset type is
     * whatever this field holds at that moment.
     */
    public static String TYPE = "ui.course";

    public AssetInfo() {
        // The five bubble skeletons share the note on bubble_1: they have idle and shake
        // animations, and the note suggests running shake on one of the five, picked every 1 to 2
        // seconds. The twelve images tag_1 to tag_12 share their numbers with the twelve v_tag
        // lines in this package's VoiceInfo, and word_card matches the v_word_card line there.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("bubble_1"                  , "SPINE"       , ""                  , ""     , ""   , "idle,shake(建议过1-2s，5个泡泡选一个执行)"),
                new JadeAssetInfo("bubble_2"                  , "SPINE"       , ""                  , ""     , ""   , ""),
                new JadeAssetInfo("bubble_3"                  , "SPINE"       , ""                  , ""     , ""   , ""),
                new JadeAssetInfo("bubble_4"                  , "SPINE"       , ""                  , ""     , ""   , ""),
                new JadeAssetInfo("bubble_5"                  , "SPINE"       , ""                  , ""     , ""   , ""),
                new JadeAssetInfo("tag_base"                  , "IMAGE"       , ""                  , "-1"   , "-1" , ""),
                new JadeAssetInfo("tag_1"                     , "IMAGE"       , ""                  , "-1"   , "-1" , ""),
                new JadeAssetInfo("tag_2"                     , "IMAGE"       , ""                  , "-1"   , "-1" , ""),
                new JadeAssetInfo("tag_3"                     , "IMAGE"       , ""                  , "-1"   , "-1" , ""),
                new JadeAssetInfo("tag_4"                     , "IMAGE"       , ""                  , "-1"   , "-1" , ""),
                new JadeAssetInfo("tag_5"                     , "IMAGE"       , ""                  , "-1"   , "-1" , ""),
                new JadeAssetInfo("tag_6"                     , "IMAGE"       , ""                  , "-1"   , "-1" , ""),
                new JadeAssetInfo("tag_7"                     , "IMAGE"       , ""                  , "-1"   , "-1" , ""),
                new JadeAssetInfo("tag_8"                     , "IMAGE"       , ""                  , "-1"   , "-1" , ""),
                new JadeAssetInfo("tag_9"                     , "IMAGE"       , ""                  , "-1"   , "-1" , ""),
                new JadeAssetInfo("tag_10"                    , "IMAGE"       , ""                  , "-1"   , "-1" , ""),
                new JadeAssetInfo("tag_11"                    , "IMAGE"       , ""                  , "-1"   , "-1" , ""),
                new JadeAssetInfo("tag_12"                    , "IMAGE"       , ""                  , "-1"   , "-1" , ""),
                new JadeAssetInfo("tag_offset"                , "POSITION"    , ""                  , "!218" , "!0" , ""),
                new JadeAssetInfo("word_card"                 , "IMAGE"       , ""                  , "1046.5c" , "128c" , ""),
                new JadeAssetInfo("back"                       , "IMAGE"       , "/image/back.png"   , ""     , ""   , ""),
                new JadeAssetInfo("arrow"                     , "SPINE"       , "arrow.skel"        , "-1"   , "-1" , ""),
        };
    }

}
