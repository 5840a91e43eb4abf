package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * The transition after the book introduction (row "book_introduction_transition6", BookIntroductionTransitionPane):
 * spine_in plays one of spine_in_animations over the introduction; on to the pages, SpineOutTransition plays one of
 * spine_out_animations on spine_out (their sounds sound_in and sound_out come from CommonSoundComponent).
 */
public class AssetInfoBookIntroductionTransition6 extends JadeAssetInfo {

    public static String TYPE = "ai.chinese.content";

    public AssetInfoBookIntroductionTransition6() {
        this.data = new JadeAssetInfo[] {
                new JadeAssetInfo("spine_in", "SPINE", "/spine/content/book/introduction_transition6.skel", "600c", "400c"),
                new JadeAssetInfo("spine_out", "SPINE", "/spine/content/book/introduction_transition6.skel", "600c", "400c"),
                new JadeAssetInfo("parameter", "VALUE", "parameter:spine_in_animations=[in],spine_out_animations=[out]", "", ""),
                new JadeAssetInfo("game_info", "VALUE", "game_info:content_pane=book_introduction_transition", "", ""),
        };
    }
}
