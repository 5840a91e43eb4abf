/*
 * Builds a fixed table of named assets for a click_card1 scene with eleven card positions, hand,
 * card and star skeletons, a click sound, eight wrong images and three right images with voice
 * values. Every wrong row points to the same image, wrong1, and every right voice is not_wolf.
 * Unlike the Book56 and Book57 tables, this table has no rightN_finish rows. Rows refer to others
 * by name string, and the table is stored in the inherited data field.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Serves as a container: a JadeAssetInfo whose data array holds the scene's own JadeAssetInfo
 * rows.
 */
public class AssetInfoClickCard1Book61Scene7 extends JadeAssetInfo {
    /**
     * Shares its value with the other content classes shown; being public, static and not final,
     * it can be reassigned from anywhere, with the change seen by every reader.
     */
    public static String TYPE = "ai.chinese.content";

    /**
     * Takes no arguments, so each instance gets an identical table.
     */
    public AssetInfoClickCard1Book61Scene7() {

        // The card positions stop at card_11. For example, card_1 gets 406.5c and 206.0c, and
        // card_11 gets 663.5c and 127.0c. wrong1 to wrong8 all carry the path
        // book61_scene7.txt/wrong1, so the eight wrong names share one image. right1 to right3
        // point to three different images but share the voice value not_wolf. star_placeholder and
        // board_control_pos both hold 600c and 400c.
        this.data = new JadeAssetInfo[] {
            new JadeAssetInfo("card_1", "POSITION", "", "406.5c", "206.0c" ),
            new JadeAssetInfo("card_2", "POSITION", "", "937.5c", "169.0c" ),
            new JadeAssetInfo("card_3", "POSITION", "", "1060.5c", "535.0c" ),
            new JadeAssetInfo("card_4", "POSITION", "", "749.5c", "368.0c" ),
            new JadeAssetInfo("card_5", "POSITION", "", "177.5c", "124.0c" ),
            new JadeAssetInfo("card_6", "POSITION", "", "130.5c", "392.0c" ),
            new JadeAssetInfo("card_7", "POSITION", "", "499.5c", "409.0c" ),
            new JadeAssetInfo("card_8", "POSITION", "", "773.5c", "583.0c" ),
            new JadeAssetInfo("card_9", "POSITION", "", "351.5c", "569.0c" ),
            new JadeAssetInfo("card_10", "POSITION", "", "1077.5c", "325.0c" ),
            new JadeAssetInfo("card_11", "POSITION", "", "663.5c", "127.0c" ),
            new JadeAssetInfo("star_placeholder", "POSITION", "", "600c", "400c" ),
            new JadeAssetInfo("board_control_pos", "POSITION", "", "600c", "400c" ),
            new JadeAssetInfo("blackboard_control", "SPINE", "/spine/content/base/hand_1.skel", "", "" ),
            new JadeAssetInfo("create_blackboard_control", "VALUE", "entity_creation:name=create_blackboard_control,class=attachment,placeholder=board_control_pos,asset_info=blackboard_control", "", "" ),
            new JadeAssetInfo("card", "SPINE", "/spine/content/game/clickcard1/card_book61_scene7.skel", "", "" ),
            new JadeAssetInfo("star", "SPINE", "/spine/content/base/star.skel", "", "" ),
            new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", "" ),
            new JadeAssetInfo("wrong1", "IMAGE", "/image/content/game/clickcard1/book61_scene7.txt/wrong1", "", "" ),
            new JadeAssetInfo("wrong2", "IMAGE", "/image/content/game/clickcard1/book61_scene7.txt/wrong1", "", "" ),
            new JadeAssetInfo("wrong3", "IMAGE", "/image/content/game/clickcard1/book61_scene7.txt/wrong1", "", "" ),
            new JadeAssetInfo("wrong4", "IMAGE", "/image/content/game/clickcard1/book61_scene7.txt/wrong1", "", "" ),
            new JadeAssetInfo("wrong5", "IMAGE", "/image/content/game/clickcard1/book61_scene7.txt/wrong1", "", "" ),
            new JadeAssetInfo("wrong6", "IMAGE", "/image/content/game/clickcard1/book61_scene7.txt/wrong1", "", "" ),
            new JadeAssetInfo("wrong7", "IMAGE", "/image/content/game/clickcard1/book61_scene7.txt/wrong1", "", "" ),
            new JadeAssetInfo("wrong8", "IMAGE", "/image/content/game/clickcard1/book61_scene7.txt/wrong1", "", "" ),
            new JadeAssetInfo("right1", "IMAGE", "/image/content/game/clickcard1/book61_scene7.txt/right1", "", "" ),
            new JadeAssetInfo("right2", "IMAGE", "/image/content/game/clickcard1/book61_scene7.txt/right2", "", "" ),
            new JadeAssetInfo("right3", "IMAGE", "/image/content/game/clickcard1/book61_scene7.txt/right3", "", "" ),
            new JadeAssetInfo("right1_voice", "VALUE", "not_wolf", "", "" ),
            new JadeAssetInfo("right2_voice", "VALUE", "not_wolf", "", "" ),
            new JadeAssetInfo("right3_voice", "VALUE", "not_wolf", "", "" ),
            new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=click_card1,right_answer=right", "", "" ),
            new JadeAssetInfo("parameter", "VALUE", "parameter:reserved_asset=star", "", "" ),
        };
    }
}
