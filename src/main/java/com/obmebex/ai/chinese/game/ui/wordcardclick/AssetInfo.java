package com.obmebex.ai.chinese.game.ui.wordcardclick;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Asset list for type "ui.wordcardclick", the card of one word. Argument 0 is the word's key, so
 * "{0}" in a path stands for it.
 */
public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "ui.wordcardclick";

    public AssetInfo() {
        super();
        super.data = new JadeAssetInfo[]{
                new JadeAssetInfo("board", "IMAGE", "/image/ui/wordcard/static.txt/scene_card", "600c", "400c"),
                new JadeAssetInfo("word", "IMAGE", "/image/ui/wordcard/{0}.png", "600c", "360c"),
                new JadeAssetInfo("pinyin", "IMAGE", "/image/ui/wordcard/{0}_pinyin.png", "600c", "500c"),
                // Animations "anchor_board" (resting on the card) and "anchor_center" (pressed).
                new JadeAssetInfo("btn_trace", "SPINE", "/image/ui/wordcard/btn_trace.skel", "800c", "560c"),
        };
    }
}
