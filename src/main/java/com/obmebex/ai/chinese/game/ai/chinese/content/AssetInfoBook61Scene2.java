/*
 * Lists the assets of scene 2 of book 61. The constructor fills data with this scene's image and
 * Spine drawbook, plus the word board, looping music, game_info and parameter values, and a
 * speaker position.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfoBook61Scene2 extends JadeAssetInfo {

    public AssetInfoBook61Scene2() {
        // voice_listener in the parameter entry refers to the drawbook SPINE entry by name. The
        // speaker_speaker POSITION name matches the placeholder that AiChineseContentWorld.init
        // reads.
        data = new JadeAssetInfo[] {

                new JadeAssetInfo("scene", "IMAGE",
                        "/image/content/scene/scene61_2.jpg", "600c", "400c"
                ),
                new JadeAssetInfo("drawbook", "SPINE",
                        "/spine/content/scene/drawbook61_2.skel", "600c", "400c"
                ),
                new JadeAssetInfo("board", "IMAGE",
                        "/image/content/base/word_board.png", "601.0c", "802.5c"
                ),
                new JadeAssetInfo("audio_bgm", "VALUE",
                        "audio:type=music,identifier=[sound:bgm_book60],voice=false,looping=true", "", ""
                ),

                new JadeAssetInfo("game_info", "VALUE",
                        "game_info:content_pane=animation", "", "" //gameInfo
                ),
                new JadeAssetInfo("parameter", "VALUE",
                        "parameter:voice_listener=[drawbook]", "", "" //parameters
                ),

                new JadeAssetInfo("speaker_speaker", "POSITION","", "!85c", "625c"),

        };
    }

    /**
     * Same type string as in the other Book61 scene classes.
     */
    public static String TYPE = "ai.chinese.content";

}
