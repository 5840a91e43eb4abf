package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * The book introduction that ContentQuestion puts before every book's pages (row "book_introduction" + the book
 * number mod 4, 1 to 4): BookIntroductionPane's scene (idle) and Yangyang (effect, idle, talk) with his entrance
 * sound, and the place of the world's speaker. Each number has its own scene; the rest is shared.
 */
public class AssetInfoBookIntroduction1 extends JadeAssetInfo {

    public static String TYPE = "ai.chinese.content";

    public AssetInfoBookIntroduction1() {
        this(1);
    }

    protected AssetInfoBookIntroduction1(int number) {
        this.data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene", "SPINE", "/spine/content/book/introduction" + number + ".skel", "600c", "400c"),
                new JadeAssetInfo("yangyang", "SPINE", "/spine/content/book/yangyang.skel", "300c", "350c"),
                new JadeAssetInfo("audio_sound_in_yangyang", "MUSIC", "/sound/yangyang_in.mp3", "", ""),
                new JadeAssetInfo("speaker_speaker", "POSITION", "", "!85c", "625c"),
                new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=book_introduction", "", ""),
        };
    }
}
