/*
 * Declares the asset table for the book 27 finish game. It holds one background image, four Spine
 * skeletons (foreground, progress bar, hand and ribbon) and twenty-one character images. The array
 * goes into the data field inherited from JadeAssetInfo. TYPE is the name Book27FinishGame reports
 * from getName().
 */
package com.obmebex.ai.chinese.x.game.book27.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {
	
	/**
	 * Because this static is not final and Book27FinishGame.getName() reads it on each call,
	 * reassigning it changes the name that game reports.
	 */
	public static String TYPE = "book27.finish";

	public AssetInfo() {

        // Each entry gives a key, a kind (IMAGE or SPINE), a path, two position strings and an
        // empty last field. Only scene_bg, scene_fg, progress and ribbon set positions, all as
        // "600c" and "400c"; hand and every character leave both empty. The ribbon path starts
        // with "/", while the others are written without a leading slash. Each character entry
        // uses the character as its key and "static.txt/" plus that same character as its path,
        // for example key 河 with path static.txt/河. No key appears twice, and all seven characters
        // voiced in book 26 (你 想 河 用 说 谢 鹅) are among these images.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo(
                                  "scene_bg", "IMAGE",
                                  "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo(
                                  "scene_fg", "SPINE",
                                  "scene_fg.skel", "600c", "400c", ""),
                new JadeAssetInfo(
                                  "progress", "SPINE",
                                  "progress_bar.skel", "600c", "400c", ""),
                new JadeAssetInfo(
                                  "hand", "SPINE",
                                  "hand.skel", "", "", ""),
                new JadeAssetInfo(
                                  "ribbon", "SPINE",
                                  "/spine/ribbon_1.skel", "600c", "400c", ""),
                new JadeAssetInfo(
                                  "他", "IMAGE",
                                  "static.txt/他", "", "", ""),
                new JadeAssetInfo(
                                  "你", "IMAGE",
                                  "static.txt/你", "", "", ""),
                new JadeAssetInfo(
                                  "又", "IMAGE",
                                  "static.txt/又", "", "", ""),
                new JadeAssetInfo(
                                  "后", "IMAGE",
                                  "static.txt/后", "", "", ""),
                new JadeAssetInfo(
                                  "帮", "IMAGE",
                                  "static.txt/帮", "", "", ""),
                new JadeAssetInfo(
                                  "床", "IMAGE",
                                  "static.txt/床", "", "", ""),
                new JadeAssetInfo(
                                  "想", "IMAGE",
                                  "static.txt/想", "", "", ""),
                new JadeAssetInfo(
                                  "明", "IMAGE",
                                  "static.txt/明", "", "", ""),
                new JadeAssetInfo(
                                  "梦", "IMAGE",
                                  "static.txt/梦", "", "", ""),
                new JadeAssetInfo(
                                  "没", "IMAGE",
                                  "static.txt/没", "", "", ""),
                new JadeAssetInfo(
                                  "河", "IMAGE",
                                  "static.txt/河", "", "", ""),
                new JadeAssetInfo(
                                  "爬", "IMAGE",
                                  "static.txt/爬", "", "", ""),
                new JadeAssetInfo(
                                  "用", "IMAGE",
                                  "static.txt/用", "", "", ""),
                new JadeAssetInfo(
                                  "睡", "IMAGE",
                                  "static.txt/睡", "", "", ""),
                new JadeAssetInfo(
                                  "等", "IMAGE",
                                  "static.txt/等", "", "", ""),
                new JadeAssetInfo(
                                  "说", "IMAGE",
                                  "static.txt/说", "", "", ""),
                new JadeAssetInfo(
                                  "谢", "IMAGE",
                                  "static.txt/谢", "", "", ""),
                new JadeAssetInfo(
                                  "门", "IMAGE",
                                  "static.txt/门", "", "", ""),
                new JadeAssetInfo(
                                  "面", "IMAGE",
                                  "static.txt/面", "", "", ""),
                new JadeAssetInfo(
                                  "鹅", "IMAGE",
                                  "static.txt/鹅", "", "", ""),
                new JadeAssetInfo(
                                  "黄", "IMAGE",
                                  "static.txt/黄", "", "", "")
        };
	}
}
