/*
 * Declares every asset the book30 finish game loads, as a table of JadeAssetInfo entries that the
 * constructor stores in the inherited data field. Each entry gives a key, a kind (IMAGE or SPINE),
 * a file path and three further strings. The scene background and foreground and the Spine
 * skeletons come first. They are followed by images under static.txt: hint and question images
 * keyed by the same eleven characters, four wrong images, and one image per single character. TYPE
 * names the game, since Book30FinishGame.getName returns it.
 */
package com.obmebex.ai.chinese.x.game.book30.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Extends JadeAssetInfo while also filling data with JadeAssetInfo objects, so the same type
 * serves both as the whole list and as each entry in it.
 */
public class AssetInfo extends JadeAssetInfo {

	/**
	 * Book30FinishGame.getName returns this value, so it acts as the game's name. The field is
	 * static and not final, so reassigning it anywhere changes that name for every later call.
	 */
	public static String TYPE = "book30.finish";

	/**
	 * Each call builds a fresh array of new entry objects, so separate instances never share
	 * entries. Each entry takes its arguments in the order key, kind, path, then the three
	 * remaining strings.
	 */
	public AssetInfo() {
		// Scene and Spine entries give paths with file extensions and all repeat the same "600c"
		// and "400c" pair. Entries under static.txt pass a path without an extension and empty
		// strings for the last three arguments. The ribbon skeleton is the only path that starts
		// with a slash, under /spine/, while the other paths are relative. Each of the eleven
		// hint_ characters has a matching question_ entry in the same order, and 星 also appears
		// among the single-character images.
		this.data = new JadeAssetInfo[] {
				new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
				new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
				new JadeAssetInfo("baby", "SPINE", "baby.skel", "600c", "400c", ""),
				new JadeAssetInfo("bubble", "SPINE", "bubble.skel", "600c", "400c", ""),
				new JadeAssetInfo("box", "SPINE", "box.skel", "600c", "400c", ""),
				new JadeAssetInfo("select", "SPINE", "select.skel", "600c", "400c", ""),
				new JadeAssetInfo("emotion", "SPINE", "emotion.skel", "600c", "400c", ""),
				new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),

				new JadeAssetInfo("hint_亮", "IMAGE", "static.txt/hint_亮", "", "", ""),
				new JadeAssetInfo("hint_圆", "IMAGE", "static.txt/hint_圆", "", "", ""),
				new JadeAssetInfo("hint_太", "IMAGE", "static.txt/hint_太", "", "", ""),
				new JadeAssetInfo("hint_星", "IMAGE", "static.txt/hint_星", "", "", ""),
				new JadeAssetInfo("hint_朵", "IMAGE", "static.txt/hint_朵", "", "", ""),
				new JadeAssetInfo("hint_玩", "IMAGE", "static.txt/hint_玩", "", "", ""),
				new JadeAssetInfo("hint_画", "IMAGE", "static.txt/hint_画", "", "", ""),
				new JadeAssetInfo("hint_米", "IMAGE", "static.txt/hint_米", "", "", ""),
				new JadeAssetInfo("hint_绿", "IMAGE", "static.txt/hint_绿", "", "", ""),
				new JadeAssetInfo("hint_雪", "IMAGE", "static.txt/hint_雪", "", "", ""),
				new JadeAssetInfo("hint_飞", "IMAGE", "static.txt/hint_飞", "", "", ""),


				new JadeAssetInfo("wrong_1", "IMAGE", "static.txt/wrong_1", "", "", ""),
				new JadeAssetInfo("wrong_2", "IMAGE", "static.txt/wrong_2", "", "", ""),
				new JadeAssetInfo("wrong_3", "IMAGE", "static.txt/wrong_3", "", "", ""),
				new JadeAssetInfo("wrong_4", "IMAGE", "static.txt/wrong_4", "", "", ""),

				new JadeAssetInfo("question_亮", "IMAGE", "static.txt/question_亮", "", "", ""),
				new JadeAssetInfo("question_圆", "IMAGE", "static.txt/question_圆", "", "", ""),
				new JadeAssetInfo("question_太", "IMAGE", "static.txt/question_太", "", "", ""),
				new JadeAssetInfo("question_星", "IMAGE", "static.txt/question_星", "", "", ""),
				new JadeAssetInfo("question_朵", "IMAGE", "static.txt/question_朵", "", "", ""),
				new JadeAssetInfo("question_玩", "IMAGE", "static.txt/question_玩", "", "", ""),
				new JadeAssetInfo("question_画", "IMAGE", "static.txt/question_画", "", "", ""),
				new JadeAssetInfo("question_米", "IMAGE", "static.txt/question_米", "", "", ""),
				new JadeAssetInfo("question_绿", "IMAGE", "static.txt/question_绿", "", "", ""),
				new JadeAssetInfo("question_雪", "IMAGE", "static.txt/question_雪", "", "", ""),
				new JadeAssetInfo("question_飞", "IMAGE", "static.txt/question_飞", "", "", ""),

				new JadeAssetInfo("丛", "IMAGE", "static.txt/丛", "", "", ""),
				new JadeAssetInfo("个", "IMAGE", "static.txt/个", "", "", ""),
				new JadeAssetInfo("了", "IMAGE", "static.txt/了", "", "", ""),
				new JadeAssetInfo("云", "IMAGE", "static.txt/云", "", "", ""),
				new JadeAssetInfo("人", "IMAGE", "static.txt/人", "", "", ""),
				new JadeAssetInfo("具", "IMAGE", "static.txt/具", "", "", ""),
				new JadeAssetInfo("出", "IMAGE", "static.txt/出", "", "", ""),
				new JadeAssetInfo("去", "IMAGE", "static.txt/去", "", "", ""),
				new JadeAssetInfo("又", "IMAGE", "static.txt/又", "", "", ""),
				new JadeAssetInfo("只", "IMAGE", "static.txt/只", "", "", ""),
				new JadeAssetInfo("叫", "IMAGE", "static.txt/叫", "", "", ""),
				new JadeAssetInfo("叶", "IMAGE", "static.txt/叶", "", "", ""),
				new JadeAssetInfo("后", "IMAGE", "static.txt/后", "", "", ""),
				new JadeAssetInfo("和", "IMAGE", "static.txt/和", "", "", ""),
				new JadeAssetInfo("坐", "IMAGE", "static.txt/坐", "", "", ""),
				new JadeAssetInfo("多", "IMAGE", "static.txt/多", "", "", ""),
				new JadeAssetInfo("大", "IMAGE", "static.txt/大", "", "", ""),
				new JadeAssetInfo("天", "IMAGE", "static.txt/天", "", "", ""),
				new JadeAssetInfo("好", "IMAGE", "static.txt/好", "", "", ""),
				new JadeAssetInfo("学", "IMAGE", "static.txt/学", "", "", ""),
				new JadeAssetInfo("它", "IMAGE", "static.txt/它", "", "", ""),
				new JadeAssetInfo("对", "IMAGE", "static.txt/对", "", "", ""),
				new JadeAssetInfo("当", "IMAGE", "static.txt/当", "", "", ""),
				new JadeAssetInfo("拿", "IMAGE", "static.txt/拿", "", "", ""),
				new JadeAssetInfo("早", "IMAGE", "static.txt/早", "", "", ""),
				new JadeAssetInfo("星", "IMAGE", "static.txt/星", "", "", ""),
				new JadeAssetInfo("月", "IMAGE", "static.txt/月", "", "", ""),
				new JadeAssetInfo("有", "IMAGE", "static.txt/有", "", "", ""),
				new JadeAssetInfo("水", "IMAGE", "static.txt/水", "", "", ""),
				new JadeAssetInfo("海", "IMAGE", "static.txt/海", "", "", ""),
				new JadeAssetInfo("爷", "IMAGE", "static.txt/爷", "", "", ""),
				new JadeAssetInfo("球", "IMAGE", "static.txt/球", "", "", ""),
				new JadeAssetInfo("白", "IMAGE", "static.txt/白", "", "", ""),
				new JadeAssetInfo("笔", "IMAGE", "static.txt/笔", "", "", ""),
				new JadeAssetInfo("红", "IMAGE", "static.txt/红", "", "", ""),
				new JadeAssetInfo("虫", "IMAGE", "static.txt/虫", "", "", ""),
				new JadeAssetInfo("见", "IMAGE", "static.txt/见", "", "", ""),
				new JadeAssetInfo("过", "IMAGE", "static.txt/过", "", "", ""),
				new JadeAssetInfo("里", "IMAGE", "static.txt/里", "", "", ""),
				new JadeAssetInfo("长", "IMAGE", "static.txt/长", "", "", ""),
				new JadeAssetInfo("门", "IMAGE", "static.txt/门", "", "", ""),
				new JadeAssetInfo("阳", "IMAGE", "static.txt/阳", "", "", ""),
				new JadeAssetInfo("饭", "IMAGE", "static.txt/饭", "", "", ""),
		};
	}
}
