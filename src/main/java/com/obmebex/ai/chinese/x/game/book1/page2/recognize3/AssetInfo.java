/*
 * Declares the assets for the "book1.page2.recognize3" game: five balloon spines, two character
 * images, five star list entities and a flying_star spine. The world looks these up by name. It
 * builds balloons from the balloon spines and puts a character image in each balloon's att slot.
 * The stars are the score slots, and flying_star is the spine that travels to them.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.recognize3;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Game.getName returns this value, so it names the game.
     */
    public static String TYPE = "book1.page2.recognize3";

    public AssetInfo() {
        super();

        // The star_1 to star_5 entries share the static.txt/star source and differ only in their
        // fourth field, which runs from 850.0c to 1150.0c in steps of 75.
        this.data = new JadeAssetInfo[] {
                new JadeAssetInfo("balloon1", "SPINE", "", "", "", "idle,right,wrong(图片放入slot:att)"),
                new JadeAssetInfo("balloon2", "SPINE", "", "", "", ""),
                new JadeAssetInfo("balloon3", "SPINE", "", "", "", ""),
                new JadeAssetInfo("balloon4", "SPINE", "", "", "", ""),
                new JadeAssetInfo("balloon5", "SPINE", "", "", "", ""),

                new JadeAssetInfo("大", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("小", "IMAGE", "", "", "", ""),

                new JadeAssetInfo("star_1", "LIST", "static.txt/star", "850.0c", "50.0c", ""),
                new JadeAssetInfo("star_2", "LIST", "static.txt/star", "925.0c", "50.0c", ""),
                new JadeAssetInfo("star_3", "LIST", "static.txt/star", "1000.0c", "50.0c", ""),
                new JadeAssetInfo("star_4", "LIST", "static.txt/star", "1075.0c", "50.0c", ""),
                new JadeAssetInfo("star_5", "LIST", "static.txt/star", "1150.0c", "50.0c", ""),
                new JadeAssetInfo("flying_star", "SPINE", "/spine/flying_star.skel", "", "", ""),};
    }
}
