/*
 * Declares the image and Spine skeleton assets for the ladder round. Each entry gives a key, a
 * type of IMAGE or SPINE, a path, two placement fields and an empty last field. Entries such as
 * scene_bg, tree, ant, progress and ribbon carry 600c and 400c in the placement fields, while the
 * rest leave them blank. The word_ images cover the same thirty-two characters that VoiceInfo in
 * this package gives clips for, so a character key found in one table can be found in the other.
 */
package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Its only job is the table the constructor writes into the inherited data field.
 */
public class AssetInfo extends JadeAssetInfo {

    /**
     * Name of this game: Book47FinishGame.getName returns this value, which mirrors the
     * book47.finish package path.
     */
    public static String TYPE = "book47.finish";

    public AssetInfo() {
        // Most paths are bare relative names, and ribbon alone starts with a slash. The nine
        // hint_word images, numbered 1 to 9 with no gaps, and all word_ images are read from
        // static.txt/ with no file extension. Each word_ image is named exactly after its key, so
        // the character in the key and in the path always agree.
        data = new JadeAssetInfo[] {
				new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
				new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
				new JadeAssetInfo("scene_bg2", "IMAGE", "scene_bg2.jpg", "", "", ""),
				new JadeAssetInfo("tree", "SPINE", "tree.skel", "600c", "400c", ""),
				new JadeAssetInfo("ant", "SPINE", "ant.skel", "600c", "400c", ""),
				new JadeAssetInfo("progress", "SPINE", "progress_bar.skel", "600c", "400c", ""),
				new JadeAssetInfo("question", "SPINE", "question.skel", "", "", ""),
				new JadeAssetInfo("board", "SPINE", "board.skel", "", "", ""),
				new JadeAssetInfo("ladder", "SPINE", "ladder.skel", "", "", ""),
				new JadeAssetInfo("tree_next", "SPINE", "tree_next.skel", "", "", ""),
				new JadeAssetInfo("cloud", "SPINE", "cloud.skel", "", "", ""),
				new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
				new JadeAssetInfo("hint_word_1", "IMAGE", "static.txt/hint_word_1", "", "", ""),
				new JadeAssetInfo("hint_word_2", "IMAGE", "static.txt/hint_word_2", "", "", ""),
				new JadeAssetInfo("hint_word_3", "IMAGE", "static.txt/hint_word_3", "", "", ""),
				new JadeAssetInfo("hint_word_4", "IMAGE", "static.txt/hint_word_4", "", "", ""),
				new JadeAssetInfo("hint_word_5", "IMAGE", "static.txt/hint_word_5", "", "", ""),
				new JadeAssetInfo("hint_word_6", "IMAGE", "static.txt/hint_word_6", "", "", ""),
				new JadeAssetInfo("hint_word_7", "IMAGE", "static.txt/hint_word_7", "", "", ""),
				new JadeAssetInfo("hint_word_8", "IMAGE", "static.txt/hint_word_8", "", "", ""),
				new JadeAssetInfo("hint_word_9", "IMAGE", "static.txt/hint_word_9", "", "", ""),
				new JadeAssetInfo("word_队", "IMAGE", "static.txt/word_队", "", "", ""),
				new JadeAssetInfo("word_阳", "IMAGE", "static.txt/word_阳", "", "", ""),
				new JadeAssetInfo("word_快", "IMAGE", "static.txt/word_快", "", "", ""),
				new JadeAssetInfo("word_忙", "IMAGE", "static.txt/word_忙", "", "", ""),
				new JadeAssetInfo("word_排", "IMAGE", "static.txt/word_排", "", "", ""),
				new JadeAssetInfo("word_掉", "IMAGE", "static.txt/word_掉", "", "", ""),
				new JadeAssetInfo("word_搬", "IMAGE", "static.txt/word_搬", "", "", ""),
				new JadeAssetInfo("word_打", "IMAGE", "static.txt/word_打", "", "", ""),
				new JadeAssetInfo("word_把", "IMAGE", "static.txt/word_把", "", "", ""),
				new JadeAssetInfo("word_找", "IMAGE", "static.txt/word_找", "", "", ""),
				new JadeAssetInfo("word_捉", "IMAGE", "static.txt/word_捉", "", "", ""),
				new JadeAssetInfo("word_超", "IMAGE", "static.txt/word_超", "", "", ""),
				new JadeAssetInfo("word_起", "IMAGE", "static.txt/word_起", "", "", ""),
				new JadeAssetInfo("word_很", "IMAGE", "static.txt/word_很", "", "", ""),
				new JadeAssetInfo("word_行", "IMAGE", "static.txt/word_行", "", "", ""),
				new JadeAssetInfo("word_得", "IMAGE", "static.txt/word_得", "", "", ""),
				new JadeAssetInfo("word_次", "IMAGE", "static.txt/word_次", "", "", ""),
				new JadeAssetInfo("word_冰", "IMAGE", "static.txt/word_冰", "", "", ""),
				new JadeAssetInfo("word_船", "IMAGE", "static.txt/word_船", "", "", ""),
				new JadeAssetInfo("word_航", "IMAGE", "static.txt/word_航", "", "", ""),
				new JadeAssetInfo("word_仗", "IMAGE", "static.txt/word_仗", "", "", ""),
				new JadeAssetInfo("word_停", "IMAGE", "static.txt/word_停", "", "", ""),
				new JadeAssetInfo("word_他", "IMAGE", "static.txt/word_他", "", "", ""),
				new JadeAssetInfo("word_们", "IMAGE", "static.txt/word_们", "", "", ""),
				new JadeAssetInfo("word_漂", "IMAGE", "static.txt/word_漂", "", "", ""),
				new JadeAssetInfo("word_浇", "IMAGE", "static.txt/word_浇", "", "", ""),
				new JadeAssetInfo("word_没", "IMAGE", "static.txt/word_没", "", "", ""),
				new JadeAssetInfo("word_河", "IMAGE", "static.txt/word_河", "", "", ""),
				new JadeAssetInfo("word_海", "IMAGE", "static.txt/word_海", "", "", ""),
				new JadeAssetInfo("word_石", "IMAGE", "static.txt/word_石", "", "", ""),
				new JadeAssetInfo("word_正", "IMAGE", "static.txt/word_正", "", "", ""),
				new JadeAssetInfo("word_长", "IMAGE", "static.txt/word_长", "", "", ""),

        };
    }

}
