/*
 * Holds the asset table for the game named "book51.finish": a background image, Spine animations,
 * three fixed bullet positions and nine card images. Each entry is built as a JadeAssetInfo with
 * an id, a kind (IMAGE, SPINE or POSITION), a path, two coordinate strings and a trailing empty
 * field. Book51FinishGame.getName returns TYPE.
 */
package com.obmebex.ai.chinese.x.game.book51.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Not final, so reassigning it at run time changes what Book51FinishGame.getName reports.
     */
    public static String TYPE = "book51.finish";

    public AssetInfo() {

        // The three POSITION entries share y "684c" and step x by 152 (791.5, 943.5, 1095.5). The
        // six card ids built from "card_" plus a character use the same characters that VoiceInfo
        // uses as its voice ids.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
                new JadeAssetInfo("count", "SPINE", "count.skel", "600c", "400c", ""),
                new JadeAssetInfo("sling", "SPINE", "sling.skel", "600c", "400c", ""),
                new JadeAssetInfo("warning", "SPINE", "warning.skel", "600c", "400c", ""),
                new JadeAssetInfo("countdown", "SPINE", "/spine/count_down_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("bullet_pos_1", "POSITION", "", "791.5c", "684c", ""),
                new JadeAssetInfo("bullet_pos_2", "POSITION", "", "943.5c", "684c", ""),
                new JadeAssetInfo("bullet_pos_3", "POSITION", "", "1095.5c", "684c", ""),
                new JadeAssetInfo("card_stinger1", "IMAGE", "static.txt/card_stinger1", "", "", ""),
                new JadeAssetInfo("card_stinger2", "IMAGE", "static.txt/card_stinger2", "", "", ""),
                new JadeAssetInfo("card_stinger3", "IMAGE", "static.txt/card_stinger3", "", "", ""),
                new JadeAssetInfo("card_中", "IMAGE", "static.txt/card_中", "", "", ""),
                new JadeAssetInfo("card_桌", "IMAGE", "static.txt/card_桌", "", "", ""),
                new JadeAssetInfo("card_教", "IMAGE", "static.txt/card_教", "", "", ""),
                new JadeAssetInfo("card_片", "IMAGE", "static.txt/card_片", "", "", ""),
                new JadeAssetInfo("card_电", "IMAGE", "static.txt/card_电", "", "", ""),
                new JadeAssetInfo("card_角", "IMAGE", "static.txt/card_角", "", "", ""),
        };
    }

}
