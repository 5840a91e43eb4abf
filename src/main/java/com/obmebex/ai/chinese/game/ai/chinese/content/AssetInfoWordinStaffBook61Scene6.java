/*
 * Builds the asset table for a word-in-staff scene at construction. It covers eleven word slots,
 * each drawn by a groove image and a white image at the same spot, plus five word values,
 * placeholder positions, two scene skeletons, a drag skeleton, a click sound and a game_info
 * value. The first six slots are named site_1 to site_12, with odd numbers for grooves and even
 * numbers for whites. The last five slots are groove_1 to groove_5 and white_1 to white_5. Two
 * VALUE entries repeat the odd and even site names as comma-separated text, so renaming a site
 * entry means editing those lists as well. Everything is stored in the inherited data array.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Works as a container of JadeAssetInfo records while being one itself.
 */
public class AssetInfoWordinStaffBook61Scene6 extends JadeAssetInfo {

    /**
     * Same literal as the picture-match asset classes; keep them identical.
     */
    public static String TYPE = "ai.chinese.content";

    /**
     * Each instance builds its own array of entries.
     */
    public AssetInfoWordinStaffBook61Scene6() {
        // Slots are spaced 104 apart in the fourth argument, from 80 for word1 to 80 + 104 × 10 =
        // 1120 for word11, and all sit at 734.5. The image paths keep a literal {1} token that
        // nothing in this class replaces. placeholder_actor_n and placeholder_word_n share
        // coordinates for each n from 1 to 5, matching the five word values. dim, tool and the
        // background and foreground placeholders all sit at 600c, 400c. system_scale holds its
        // number as a string, and the actor skeleton leaves both coordinates empty.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("site_1", "IMAGE", "/image/content/phrase/{1}.txt/word1_groove", "80.0c", "734.5c"),
                new JadeAssetInfo("site_3", "IMAGE", "/image/content/phrase/{1}.txt/word2_groove", "184.0c", "734.5c"),
                new JadeAssetInfo("site_5", "IMAGE", "/image/content/phrase/{1}.txt/word3_groove", "288.0c", "734.5c"),
                new JadeAssetInfo("site_7", "IMAGE", "/image/content/phrase/{1}.txt/word4_groove", "392.0c", "734.5c"),
                new JadeAssetInfo("site_9", "IMAGE", "/image/content/phrase/{1}.txt/word5_groove", "496.0c", "734.5c"),
                new JadeAssetInfo("site_11", "IMAGE", "/image/content/phrase/{1}.txt/word6_groove", "600.0c", "734.5c"),
                new JadeAssetInfo("groove_1", "IMAGE", "/image/content/phrase/{1}.txt/word7_groove", "704.0c", "734.5c"),
                new JadeAssetInfo("groove_2", "IMAGE", "/image/content/phrase/{1}.txt/word8_groove", "808.0c", "734.5c"),
                new JadeAssetInfo("groove_3", "IMAGE", "/image/content/phrase/{1}.txt/word9_groove", "912.0c", "734.5c"),
                new JadeAssetInfo("groove_4", "IMAGE", "/image/content/phrase/{1}.txt/word10_groove", "1016.0c", "734.5c"),
                new JadeAssetInfo("groove_5", "IMAGE", "/image/content/phrase/{1}.txt/word11_groove", "1120.0c", "734.5c"),

                new JadeAssetInfo("site_2", "IMAGE", "/image/content/phrase/{1}.txt/word1_white", "80.0c", "734.5c"),
                new JadeAssetInfo("site_4", "IMAGE", "/image/content/phrase/{1}.txt/word2_white", "184.0c", "734.5c"),
                new JadeAssetInfo("site_6", "IMAGE", "/image/content/phrase/{1}.txt/word3_white", "288.0c", "734.5c"),
                new JadeAssetInfo("site_8", "IMAGE", "/image/content/phrase/{1}.txt/word4_white", "392.0c", "734.5c"),
                new JadeAssetInfo("site_10", "IMAGE", "/image/content/phrase/{1}.txt/word5_white", "496.0c", "734.5c"),
                new JadeAssetInfo("site_12", "IMAGE", "/image/content/phrase/{1}.txt/word6_white", "600.0c", "734.5c"),
                new JadeAssetInfo("white_1", "IMAGE", "/image/content/phrase/{1}.txt/word7_white", "704.0c", "734.5c"),
                new JadeAssetInfo("white_2", "IMAGE", "/image/content/phrase/{1}.txt/word8_white", "808.0c", "734.5c"),
                new JadeAssetInfo("white_3", "IMAGE", "/image/content/phrase/{1}.txt/word9_white", "912.0c", "734.5c"),
                new JadeAssetInfo("white_4", "IMAGE", "/image/content/phrase/{1}.txt/word10_white", "1016.0c", "734.5c"),
                new JadeAssetInfo("white_5", "IMAGE", "/image/content/phrase/{1}.txt/word11_white", "1120.0c", "734.5c"),

                new JadeAssetInfo("word_1", "VALUE", "fast", "", ""),
                new JadeAssetInfo("word_2", "VALUE", "fun", "", ""),
                new JadeAssetInfo("word_3", "VALUE", "de", "", ""),
                new JadeAssetInfo("word_4", "VALUE", "raw", "", ""),
                new JadeAssetInfo("word_5", "VALUE", "live", "", ""),

                new JadeAssetInfo("system_site_appear", "VALUE", "site_1,site_3,site_5,site_7,site_9,site_11", "", ""),
                new JadeAssetInfo("system_site_disappear", "VALUE", "site_2,site_4,site_6,site_8,site_10,site_12", "", ""),
                new JadeAssetInfo("system_scale", "VALUE", "1.0526316", "", ""),

                new JadeAssetInfo("dim", "POSITION", "", "600c", "400c"),
                new JadeAssetInfo("tool", "SPINE", "/spine/content/game/wordinstaff/staff.skel", "600c", "400c"),
                new JadeAssetInfo("placeholder_background", "POSITION", "", "600c", "400c"),
                new JadeAssetInfo("placeholder_actor_1", "POSITION", "", "371.0c", "279.0c"),
                new JadeAssetInfo("placeholder_word_1", "POSITION", "", "371.0c", "279.0c"),
                new JadeAssetInfo("placeholder_actor_2", "POSITION", "", "884.5c", "386.0c"),
                new JadeAssetInfo("placeholder_word_2", "POSITION", "", "884.5c", "386.0c"),
                new JadeAssetInfo("placeholder_actor_3", "POSITION", "", "525.5c", "377.0c"),
                new JadeAssetInfo("placeholder_word_3", "POSITION", "", "525.5c", "377.0c"),
                new JadeAssetInfo("placeholder_actor_4", "POSITION", "", "703.5c", "289.0c"),
                new JadeAssetInfo("placeholder_word_4", "POSITION", "", "703.5c", "289.0c"),
                new JadeAssetInfo("placeholder_actor_5", "POSITION", "", "183.5c", "375.5c"),
                new JadeAssetInfo("placeholder_word_5", "POSITION", "", "183.5c", "375.5c"),
                new JadeAssetInfo("placeholder_foreground", "POSITION", "", "600c", "400c"),

                new JadeAssetInfo("actor", "SPINE", "/spine/content/game/wordinstaff/card.skel", "", ""),

                new JadeAssetInfo("bone_drag", "SPINE", "/spine/function/bone_drag.skel", "", ""),

                new JadeAssetInfo("sound_click", "SOUND", "/sound/click.mp3", "", ""),
                new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=wordin_staff", "", "")
        };
    }

}
