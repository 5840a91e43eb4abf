/*
 * Builds, at construction, a fixed table of named asset entries for one click_card1 scene. The
 * table holds twelve card positions, two placeholder positions, Spine skeletons for a hand, the
 * cards and a star, a click sound, nine wrong and three right images, and plain values for voices,
 * finish numbers, game info and parameters. Entries point at each other only through name strings:
 * create_blackboard_control names board_control_pos and blackboard_control, and parameter names
 * star. Nothing is computed; the whole table is stored in the inherited data field.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Extends JadeAssetInfo, then fills the inherited data array with child JadeAssetInfo objects of
 * that same type, so one instance serves as the container for the whole scene.
 */
public class AssetInfoClickCard1Book56Scene12 extends JadeAssetInfo {
    /**
     * Holds the same string in every class of this package shown here; because it is public,
     * static and not final, any code can reassign it, and the new value is seen through every
     * reference to the class.
     */
    public static String TYPE = "ai.chinese.content";

    /**
     * Takes no arguments, so every instance holds the same table.
     */
    public AssetInfoClickCard1Book56Scene12() {

        // Each child takes a name, a kind, a path or literal value, then two coordinate strings
        // ending in c. POSITION rows leave the third string empty and fill both coordinates; for
        // example, card_1 gets 157.0c and 536.5c. The other rows leave both coordinates empty.
        // wrong6 to wrong9 reuse the paths of wrong1 to wrong4. right1 to right3 each point into a
        // different file (book56_scene1_1, _2 and _3), while every wrong image comes from
        // book56_scene1_2.
        this.data = new JadeAssetInfo[] {
            new JadeAssetInfo("card_1", "POSITION", "", "157.0c", "536.5c" ),
            new JadeAssetInfo("card_2", "POSITION", "", "663.0c", "144.5c" ),
            new JadeAssetInfo("card_3", "POSITION", "", "1082.0c", "397.5c" ),
            new JadeAssetInfo("card_4", "POSITION", "", "1055.0c", "130.5c" ),
            new JadeAssetInfo("card_5", "POSITION", "", "272.0c", "271.5c" ),
            new JadeAssetInfo("card_6", "POSITION", "", "609.0c", "524.5c" ),
            new JadeAssetInfo("card_7", "POSITION", "", "853.0c", "277.5c" ),
            new JadeAssetInfo("card_8", "POSITION", "", "387.0c", "448.5c" ),
            new JadeAssetInfo("card_9", "POSITION", "", "126.0c", "117.5c" ),
            new JadeAssetInfo("card_10", "POSITION", "", "910.0c", "542.5c" ),
            new JadeAssetInfo("card_11", "POSITION", "", "567.0c", "313.5c" ),
            new JadeAssetInfo("card_12", "POSITION", "", "456.0c", "92.5c" ),
            new JadeAssetInfo("star_placeholder", "POSITION", "", "600c", "400c" ),
            new JadeAssetInfo("board_control_pos", "POSITION", "", "600c", "400c" ),
            new JadeAssetInfo("blackboard_control", "SPINE", "/spine/content/base/hand_1.skel", "", "" ),
            new JadeAssetInfo("create_blackboard_control", "VALUE", "entity_creation:name=create_blackboard_control,class=attachment,placeholder=board_control_pos,asset_info=blackboard_control", "", "" ),
            new JadeAssetInfo("card", "SPINE", "/spine/content/game/clickcard1/card_book56_scene1.skel", "", "" ),
            new JadeAssetInfo("star", "SPINE", "/spine/content/base/star.skel", "", "" ),
            new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", "" ),
            new JadeAssetInfo("wrong1", "IMAGE", "/image/content/game/clickcard1/book56_scene1_2.txt/wrong1", "", "" ),
            new JadeAssetInfo("wrong2", "IMAGE", "/image/content/game/clickcard1/book56_scene1_2.txt/wrong2", "", "" ),
            new JadeAssetInfo("wrong3", "IMAGE", "/image/content/game/clickcard1/book56_scene1_2.txt/wrong3", "", "" ),
            new JadeAssetInfo("wrong4", "IMAGE", "/image/content/game/clickcard1/book56_scene1_2.txt/wrong4", "", "" ),
            new JadeAssetInfo("wrong5", "IMAGE", "/image/content/game/clickcard1/book56_scene1_2.txt/wrong5", "", "" ),
            new JadeAssetInfo("wrong6", "IMAGE", "/image/content/game/clickcard1/book56_scene1_2.txt/wrong1", "", "" ),
            new JadeAssetInfo("wrong7", "IMAGE", "/image/content/game/clickcard1/book56_scene1_2.txt/wrong2", "", "" ),
            new JadeAssetInfo("wrong8", "IMAGE", "/image/content/game/clickcard1/book56_scene1_2.txt/wrong3", "", "" ),
            new JadeAssetInfo("wrong9", "IMAGE", "/image/content/game/clickcard1/book56_scene1_2.txt/wrong4", "", "" ),
            new JadeAssetInfo("right1", "IMAGE", "/image/content/game/clickcard1/book56_scene1_1.txt/right1", "", "" ),
            new JadeAssetInfo("right2", "IMAGE", "/image/content/game/clickcard1/book56_scene1_2.txt/right2", "", "" ),
            new JadeAssetInfo("right3", "IMAGE", "/image/content/game/clickcard1/book56_scene1_3.txt/right3", "", "" ),
            new JadeAssetInfo("right1_voice", "VALUE", "work", "", "" ),
            new JadeAssetInfo("right2_voice", "VALUE", "cheng", "", "" ),
            new JadeAssetInfo("right3_voice", "VALUE", "division", "", "" ),
            new JadeAssetInfo("right1_finish", "VALUE", "1", "", "" ),
            new JadeAssetInfo("right2_finish", "VALUE", "2", "", "" ),
            new JadeAssetInfo("right3_finish", "VALUE", "3", "", "" ),
            new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=click_card1,right_answer=right", "", "" ),
            new JadeAssetInfo("parameter", "VALUE", "parameter:reserved_asset=star", "", "" ),
        };
    }
}
