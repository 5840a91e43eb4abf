/*
 * Lists the home screen's transition skeleton, two images, two click sounds and its background
 * music. Paths are given in three forms: a bare name, one with a single leading slash, and one
 * with a double leading slash.
 */
package com.obmebex.ai.chinese.game.ui.home;

import com.obmebex.gdx.jade.JadeAssetInfo;

/** The home screen's asset table (folder aichinese/ui/home). */
public class AssetInfo extends JadeAssetInfo {
    /**
     * Type key, equal to the package path after "game".
     */
    public static String TYPE = "ui.home";

    public AssetInfo() {
        // The table sets data without an explicit super() call, which Java inserts implicitly.
        this.data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene_transition", "SPINE", "scene_transition.skel", "600c", "400c"),
                new JadeAssetInfo("complaint", "IMAGE", "complaint.png"),
                new JadeAssetInfo("contact", "IMAGE", "contact.png"),
                new JadeAssetInfo("click", "SOUND", "click.mp3"),
                // the corner buttons' click (UiHomeWorld and RadWorld play "click_1")
                new JadeAssetInfo("click_1", "SOUND", "//core/effect/click_1.mp3"),
                new JadeAssetInfo("bgm_ui", "MUSIC", "/sound/bgm_ui.mp3"),
        };
    }
}
