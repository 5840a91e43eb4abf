/*
 * Builds a fixed table of named assets for a click_card1 scene with twelve card positions, hand,
 * card and star skeletons, a click sound, six wrong and six right images, voice and finish values,
 * and eight finish images with their own coordinates. The right entries fall into two groups of
 * three: right1 to right3 share the image right1, the voice ban and the finish value 1, while
 * right4 to right6 share right2, law and 2. The finish images carry suffixes _1 and _2, which line
 * up with those two finish values. Name strings inside create_blackboard_control and parameter tie
 * rows together, and all rows end up in the inherited data field.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Extends JadeAssetInfo and fills the inherited data array with JadeAssetInfo rows, so the
 * instance itself is the scene's asset container.
 */
public class AssetInfoClickCard1Book57Scene3 extends JadeAssetInfo {
    /**
     * Carries the package-wide content type string; it is public, static and not final, so any
     * reassignment is shared by every user of the class.
     */
    public static String TYPE = "ai.chinese.content";

    /**
     * Takes no input; every instance gets the same fixed rows in the same order.
     */
    public AssetInfoClickCard1Book57Scene3() {

        // Unlike the other card tables here, this one gives IMAGE rows coordinates too, but only
        // the finish rows. For example, finish1_1 (1step_groove) is placed at 524.0c and 730.5c,
        // and finish4_1 (1step3) has the same pair. finish2_1 sits at 513.5c and 765.0c. In the _2
        // set, finish1_2 and finish4_2 share 626.0c and 730.0c. wrong6 reuses the path of wrong1,
        // so six wrong names cover five images. Every image path here points into book57_scene3,
        // and the card skeleton is card_book57_scene3.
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
            new JadeAssetInfo("card", "SPINE", "/spine/content/game/clickcard1/card_book57_scene3.skel", "", "" ),
            new JadeAssetInfo("star", "SPINE", "/spine/content/base/star.skel", "", "" ),
            new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", "" ),
            new JadeAssetInfo("wrong1", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/wrong1", "", "" ),
            new JadeAssetInfo("wrong2", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/wrong2", "", "" ),
            new JadeAssetInfo("wrong3", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/wrong3", "", "" ),
            new JadeAssetInfo("wrong4", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/wrong4", "", "" ),
            new JadeAssetInfo("wrong5", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/wrong5", "", "" ),
            new JadeAssetInfo("wrong6", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/wrong1", "", "" ),
            new JadeAssetInfo("right1", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/right1", "", "" ),
            new JadeAssetInfo("right2", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/right1", "", "" ),
            new JadeAssetInfo("right3", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/right1", "", "" ),
            new JadeAssetInfo("right4", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/right2", "", "" ),
            new JadeAssetInfo("right5", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/right2", "", "" ),
            new JadeAssetInfo("right6", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/right2", "", "" ),
            new JadeAssetInfo("right1_voice", "VALUE", "ban", "", "" ),
            new JadeAssetInfo("right2_voice", "VALUE", "ban", "", "" ),
            new JadeAssetInfo("right3_voice", "VALUE", "ban", "", "" ),
            new JadeAssetInfo("right4_voice", "VALUE", "law", "", "" ),
            new JadeAssetInfo("right5_voice", "VALUE", "law", "", "" ),
            new JadeAssetInfo("right6_voice", "VALUE", "law", "", "" ),
            new JadeAssetInfo("right1_finish", "VALUE", "1", "", "" ),
            new JadeAssetInfo("right2_finish", "VALUE", "1", "", "" ),
            new JadeAssetInfo("right3_finish", "VALUE", "1", "", "" ),
            new JadeAssetInfo("right4_finish", "VALUE", "2", "", "" ),
            new JadeAssetInfo("right5_finish", "VALUE", "2", "", "" ),
            new JadeAssetInfo("right6_finish", "VALUE", "2", "", "" ),
            new JadeAssetInfo("finish1_1", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/1step_groove", "524.0c", "730.5c" ),
            new JadeAssetInfo("finish2_1", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/1step1", "513.5c", "765.0c" ),
            new JadeAssetInfo("finish3_1", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/1step2", "524.0c", "749.5c" ),
            new JadeAssetInfo("finish4_1", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/1step3", "524.0c", "730.5c" ),
            new JadeAssetInfo("finish1_2", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/2step_groove", "626.0c", "730.0c" ),
            new JadeAssetInfo("finish2_2", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/2step1", "627.5c", "765.0c" ),
            new JadeAssetInfo("finish3_2", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/2step2", "627.5c", "749.5c" ),
            new JadeAssetInfo("finish4_2", "IMAGE", "/image/content/game/clickcard1/book57_scene3.txt/2step3", "626.0c", "730.0c" ),
            new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=click_card1,right_answer=right", "", "" ),
            new JadeAssetInfo("parameter", "VALUE", "parameter:reserved_asset=star", "", "" ),
        };
    }
}
