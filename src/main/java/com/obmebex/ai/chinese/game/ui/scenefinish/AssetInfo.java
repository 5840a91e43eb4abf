/*
 * Lays out the finish popup: a centred board, a ribbon at y 200, and three stars in an arc. The
 * outer stars sit at x 480 and 720, y 290, with the middle star 20 higher at 600, 270. The home
 * and quiz buttons sit under the outer stars at y 560, both 120 from the centre line. Click,
 * firework and star sounds are listed unplaced.
 */
package com.obmebex.ai.chinese.game.ui.scenefinish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Asset list for type "ui.scenefinish", the popup shown when a book's pages are done.
 */
public class AssetInfo extends JadeAssetInfo {

    /**
     * Type key, equal to the package path after "game".
     */
    public static String TYPE = "ui.scenefinish";

    public AssetInfo() {
        super();
        // All three stars share star.png and differ only in their keys and positions.
        super.data = new JadeAssetInfo[]{
                new JadeAssetInfo("board", "IMAGE", "board.png", "600c", "400c"),
                new JadeAssetInfo("home", "IMAGE", "home.png", "480c", "560c"),
                new JadeAssetInfo("quiz", "IMAGE", "quiz.png", "720c", "560c"),
                new JadeAssetInfo("ribbon", "SPINE", "ribbon.skel", "600c", "200c"),
                new JadeAssetInfo("star1", "IMAGE", "star.png", "480c", "290c"),
                new JadeAssetInfo("star2", "IMAGE", "star.png", "600c", "270c"),
                new JadeAssetInfo("star3", "IMAGE", "star.png", "720c", "290c"),
                new JadeAssetInfo("sound_click", "SOUND", "click.mp3"),
                new JadeAssetInfo("sound_firework", "SOUND", "firework.mp3"),
                new JadeAssetInfo("sound_star", "SOUND", "star.mp3"),
        };
    }
}
