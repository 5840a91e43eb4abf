/*
 * Builds a fixed click_card3 asset table that holds a blackboard image with coordinates, three
 * card slots, a check-mark placeholder and a stamp skeleton. It also holds one right image, two
 * wrong images, one right_finish image, a click sound, and the game_info and parameter values. The
 * parameter string lists check_mark and right_finish_1 under reserved_asset and blackboard under
 * transition_out, so those three names must stay unchanged.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Extends JadeAssetInfo and uses its inherited data array to hold the scene's JadeAssetInfo rows.
 */
public class AssetInfoClickCard3Book61Scene8 extends JadeAssetInfo {
    public static String TYPE = "ai.chinese.content";

    public AssetInfoClickCard3Book61Scene8() {

        // The card slots share the first coordinate 602.0c and step the second by 198: 195.0c,
        // then 393.0c, then 591.0c.
        this.data = new JadeAssetInfo[] {
            new JadeAssetInfo("blackboard", "IMAGE", "/image/content/game/clickcard3/blackboard_book59_scene5.png", "606.5c", "406.0c" ),
            new JadeAssetInfo("card_pos1", "POSITION", "", "602.0c", "195.0c" ),
            new JadeAssetInfo("card_pos2", "POSITION", "", "602.0c", "393.0c" ),
            new JadeAssetInfo("card_pos3", "POSITION", "", "602.0c", "591.0c" ),
            new JadeAssetInfo("check_mark_placeholder", "POSITION", "", "600c", "400c" ),
            new JadeAssetInfo("card", "SPINE", "/spine/content/game/clickcard3/card_book61_scene8.skel", "", "" ),
            new JadeAssetInfo("check_mark", "SPINE", "/spine/content/base/stamp.skel", "", "" ),
            new JadeAssetInfo("right_1", "IMAGE", "/image/content/game/clickcard3/book61_scene8.txt/right1", "", "" ),
            new JadeAssetInfo("wrong_1", "IMAGE", "/image/content/game/clickcard3/book61_scene8.txt/wrong1", "", "" ),
            new JadeAssetInfo("wrong_2", "IMAGE", "/image/content/game/clickcard3/book61_scene8.txt/wrong2", "", "" ),
            new JadeAssetInfo("right_finish_1", "IMAGE", "/image/content/game/clickcard3/book61_scene8.txt/right1_finish", "", "" ),
            new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", "" ),
            new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=click_card3,right_answer=right", "", "" ),
            new JadeAssetInfo("parameter", "VALUE", "parameter:reserved_asset=[check_mark,right_finish_1],transition_out=[blackboard]", "", "" ),
        };
    }
}
