/*
 * Declares the write popup's assets, each given as key, type, path, x and y. Book1Page7WriteWorld
 * reads site_pos as the centre of the row of slots, site_offset as the step between neighbouring
 * slots, and the x of site_size as the width a finished letter shrinks to from its 600-pixel
 * capture. The trace_ documents are parsed as SVG outlines and the point_ documents as stroke
 * points, one of each per letter. The world also takes icon_b and the numberN regions from the
 * same bubbles.txt that icon comes from.
 */
package com.obmebex.ai.chinese.x.game.book1.page7.write;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
    /**
     * Returned by Book1Page7WriteGame.getName as the popup's name.
     */
    public static String TYPE = "book1.page7.write";

    public AssetInfo() {
        super();

        // Each letter in sceneLetters needs a trace_ entry and a point_ entry whose suffix is
        // exactly that character, because TraceShapeStep and PointTraceStep build these keys by
        // appending the letter.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo(
                        "blackboard",
                        "IMAGE",
                        "blackboard.png",
                        "600c",
                        "400c",
                        ""),
                new JadeAssetInfo(
                        "bubble",
                        "SPINE",
                        "bubble.skel",
                        "",
                        "",
                        ""),
                new JadeAssetInfo(
                        "site_pos",
                        "POSITION",
                        "",
                        "600c",
                        "685.5c",
                        ""),
                new JadeAssetInfo(
                        "site_offset",
                        "POSITION",
                        "",
                        "!130",
                        "!0",
                        ""),
                new JadeAssetInfo(
                        "site_size",
                        "POSITION",
                        "",
                        "!115",
                        "!115",
                        ""),
                new JadeAssetInfo(
                        "site",
                        "IMAGE",
                        "site.png",
                        "",
                        "",
                        ""),
                new JadeAssetInfo(
                        "hand",
                        "SPINE",
                        "/spine/hand_1.skel",
                        "600c",
                        "400c",
                        ""),
                new JadeAssetInfo(
                        "trace_不",
                        "DOCUMENT",
                        "trace_不.txt",
                        "",
                        "",
                        ""),
                new JadeAssetInfo(
                        "trace_大",
                        "DOCUMENT",
                        "trace_大.txt",
                        "",
                        "",
                        ""),
                new JadeAssetInfo(
                        "trace_小",
                        "DOCUMENT",
                        "trace_小.txt",
                        "",
                        "",
                        ""),
                new JadeAssetInfo(
                        "point_不",
                        "DOCUMENT",
                        "point_不.txt",
                        "",
                        "",
                        ""),
                new JadeAssetInfo(
                        "point_大",
                        "DOCUMENT",
                        "point_大.txt",
                        "",
                        "",
                        ""),
                new JadeAssetInfo(
                        "point_小",
                        "DOCUMENT",
                        "point_小.txt",
                        "",
                        "",
                        ""),
                new JadeAssetInfo(
                        "icon",
                        "IMAGE",
                        "bubbles.txt/icon",
                        "",
                        "",
                        ""),

        };
    }
}
