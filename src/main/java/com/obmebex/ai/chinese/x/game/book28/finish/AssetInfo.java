/*
 * Lists the images and Spine skeletons for the book28 finish game under string keys, and exposes
 * the name TYPE that Book28FinishGame returns from getName. Each entry gives a key, a type of
 * IMAGE or SPINE, a file name, two further fields and an empty last field. The table covers scene
 * layers, one skeleton per character, ribbon and rank skeletons, and four images per character.
 */
package com.obmebex.ai.chinese.x.game.book28.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 游戏资源数据
 */
public class AssetInfo extends JadeAssetInfo {

	/**
	 * Book28FinishGame.getName() returns this value, so changing it also changes the name the game
	 * reports.
	 */
	public static String TYPE = "book28.finish";

    /**
     * Fills the inherited data array with 62 entries, each under a distinct key.
     */
    public AssetInfo() {
        // Scene layers and the ribbon and rank skeletons carry the same 600c and 400c values in
        // the fourth and fifth fields, while character skeletons and images leave both empty.
        // Eleven characters appear twice: once as spine_<character> with its own skel file, and
        // once as four IMAGE entries <character>_1 to <character>_4 read from
        // static.txt/<character>_n. For example, 书 has spine_书 with book.skel, plus 书_1 through
        // 书_4. Each character in one group has a matching set in the other. The ribbon and rank
        // paths start with /spine/, unlike the bare file names of the other skeletons.
        this.data = new JadeAssetInfo[] {
            new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
            new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
            new JadeAssetInfo("progress", "SPINE", "progress_bar.skel", "600c", "400c", ""),
            new JadeAssetInfo("answer", "SPINE", "answer.skel", "600c", "400c", ""),
            new JadeAssetInfo("select", "SPINE", "select.skel", "600c", "400c", ""),

            new JadeAssetInfo("spine_马", "SPINE", "horse.skel", "", "", ""),
            new JadeAssetInfo("spine_鸡", "SPINE", "chicken.skel", "", "", ""),
            new JadeAssetInfo("spine_狗", "SPINE", "dog.skel", "", "", ""),
            new JadeAssetInfo("spine_鸭", "SPINE", "duck.skel", "", "", ""),
            new JadeAssetInfo("spine_床", "SPINE", "bed.skel", "", "", ""),
            new JadeAssetInfo("spine_书", "SPINE", "book.skel", "", "", ""),
            new JadeAssetInfo("spine_画", "SPINE", "draw.skel", "", "", ""),
            new JadeAssetInfo("spine_鹅", "SPINE", "goose.skel", "", "", ""),
            new JadeAssetInfo("spine_叶", "SPINE", "leaf.skel", "", "", ""),
            new JadeAssetInfo("spine_笔", "SPINE", "pen.skel", "", "", ""),
            new JadeAssetInfo("spine_学", "SPINE", "study.skel", "", "", ""),

            new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
            new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),
            
            new JadeAssetInfo("书_1", "IMAGE", "static.txt/书_1", "", "", ""),
            new JadeAssetInfo("书_2", "IMAGE", "static.txt/书_2", "", "", ""),
            new JadeAssetInfo("书_3", "IMAGE", "static.txt/书_3", "", "", ""),
            new JadeAssetInfo("书_4", "IMAGE", "static.txt/书_4", "", "", ""),

            new JadeAssetInfo("叶_1", "IMAGE", "static.txt/叶_1", "", "", ""),
            new JadeAssetInfo("叶_2", "IMAGE", "static.txt/叶_2", "", "", ""),
            new JadeAssetInfo("叶_3", "IMAGE", "static.txt/叶_3", "", "", ""),
            new JadeAssetInfo("叶_4", "IMAGE", "static.txt/叶_4", "", "", ""),

            new JadeAssetInfo("学_1", "IMAGE", "static.txt/学_1", "", "", ""),
            new JadeAssetInfo("学_2", "IMAGE", "static.txt/学_2", "", "", ""),
            new JadeAssetInfo("学_3", "IMAGE", "static.txt/学_3", "", "", ""),
            new JadeAssetInfo("学_4", "IMAGE", "static.txt/学_4", "", "", ""),

            new JadeAssetInfo("床_1", "IMAGE", "static.txt/床_1", "", "", ""),
            new JadeAssetInfo("床_2", "IMAGE", "static.txt/床_2", "", "", ""),
            new JadeAssetInfo("床_3", "IMAGE", "static.txt/床_3", "", "", ""),
            new JadeAssetInfo("床_4", "IMAGE", "static.txt/床_4", "", "", ""),

            new JadeAssetInfo("狗_1", "IMAGE", "static.txt/狗_1", "", "", ""),
            new JadeAssetInfo("狗_2", "IMAGE", "static.txt/狗_2", "", "", ""),
            new JadeAssetInfo("狗_3", "IMAGE", "static.txt/狗_3", "", "", ""),
            new JadeAssetInfo("狗_4", "IMAGE", "static.txt/狗_4", "", "", ""),

            new JadeAssetInfo("画_1", "IMAGE", "static.txt/画_1", "", "", ""),
            new JadeAssetInfo("画_2", "IMAGE", "static.txt/画_2", "", "", ""),
            new JadeAssetInfo("画_3", "IMAGE", "static.txt/画_3", "", "", ""),
            new JadeAssetInfo("画_4", "IMAGE", "static.txt/画_4", "", "", ""),

            new JadeAssetInfo("笔_1", "IMAGE", "static.txt/笔_1", "", "", ""),
            new JadeAssetInfo("笔_2", "IMAGE", "static.txt/笔_2", "", "", ""),
            new JadeAssetInfo("笔_3", "IMAGE", "static.txt/笔_3", "", "", ""),
            new JadeAssetInfo("笔_4", "IMAGE", "static.txt/笔_4", "", "", ""),

            new JadeAssetInfo("马_1", "IMAGE", "static.txt/马_1", "", "", ""),
            new JadeAssetInfo("马_2", "IMAGE", "static.txt/马_2", "", "", ""),
            new JadeAssetInfo("马_3", "IMAGE", "static.txt/马_3", "", "", ""),
            new JadeAssetInfo("马_4", "IMAGE", "static.txt/马_4", "", "", ""),

            new JadeAssetInfo("鸡_1", "IMAGE", "static.txt/鸡_1", "", "", ""),
            new JadeAssetInfo("鸡_2", "IMAGE", "static.txt/鸡_2", "", "", ""),
            new JadeAssetInfo("鸡_3", "IMAGE", "static.txt/鸡_3", "", "", ""),
            new JadeAssetInfo("鸡_4", "IMAGE", "static.txt/鸡_4", "", "", ""),

            new JadeAssetInfo("鸭_1", "IMAGE", "static.txt/鸭_1", "", "", ""),
            new JadeAssetInfo("鸭_2", "IMAGE", "static.txt/鸭_2", "", "", ""),
            new JadeAssetInfo("鸭_3", "IMAGE", "static.txt/鸭_3", "", "", ""),
            new JadeAssetInfo("鸭_4", "IMAGE", "static.txt/鸭_4", "", "", ""),

            new JadeAssetInfo("鹅_1", "IMAGE", "static.txt/鹅_1", "", "", ""),
            new JadeAssetInfo("鹅_2", "IMAGE", "static.txt/鹅_2", "", "", ""),
            new JadeAssetInfo("鹅_3", "IMAGE", "static.txt/鹅_3", "", "", ""),
            new JadeAssetInfo("鹅_4", "IMAGE", "static.txt/鹅_4", "", "", ""),

		};
	}

}
