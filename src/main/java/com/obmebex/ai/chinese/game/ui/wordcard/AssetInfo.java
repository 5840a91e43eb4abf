/*
 * Declares the assets the word-card screen loads under the type "ui.wordcard". They are a
 * back-button image, the scene and title images, and the egg frame, shadow and card images. They
 * also include spine files for the title star and the seven eggs, plus three sounds.
 */
package com.obmebex.ai.chinese.game.ui.wordcard;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * UiWordcardGame returns this as its asset type.
     */
    public static String TYPE = "ui.wordcard";

    public AssetInfo() {
        super();
        // Each entry gives a key, a kind (IMAGE, SPINE or SOUND), a path and two further strings
        // that most entries leave empty. UiWordcardWorld looks the keys up by name; for example,
        // "egg_" followed by an egg name from "1" to "7" selects one of the seven egg spines.
        super.data = new JadeAssetInfo[]{
                // 按键
                new JadeAssetInfo("back_button", "IMAGE", "/image/function/back.png", "!50c", "50c"),

                // 场景
                new JadeAssetInfo("bg", "IMAGE", "/image/ui/wordcard/scene.jpg", "600c", "400c"),
                new JadeAssetInfo("title", "IMAGE", "/image/ui/wordcard/title_lv1.png", "", ""),
                new JadeAssetInfo("egg_frame", "IMAGE", "/image/ui/wordcard/static.txt/egg_frame", "", ""),
                new JadeAssetInfo("egg_shadow", "IMAGE", "/image/ui/wordcard/static.txt/egg_shadow", "", ""),
                new JadeAssetInfo("word_frame", "IMAGE", "/image/ui/wordcard/static.txt/scene_card", "", ""),
                new JadeAssetInfo("title_star", "SPINE", "/image/ui/wordcard/scene_name_star.skel", "", ""),
                new JadeAssetInfo("egg_1", "SPINE", "/image/ui/wordcard/scene_egg1.skel", "", ""),
                new JadeAssetInfo("egg_2", "SPINE", "/image/ui/wordcard/scene_egg2.skel", "", ""),
                new JadeAssetInfo("egg_3", "SPINE", "/image/ui/wordcard/scene_egg3.skel", "", ""),
                new JadeAssetInfo("egg_4", "SPINE", "/image/ui/wordcard/scene_egg4.skel", "", ""),
                new JadeAssetInfo("egg_5", "SPINE", "/image/ui/wordcard/scene_egg5.skel", "", ""),
                new JadeAssetInfo("egg_6", "SPINE", "/image/ui/wordcard/scene_egg6.skel", "", ""),
                new JadeAssetInfo("egg_7", "SPINE", "/image/ui/wordcard/scene_egg7.skel", "", ""),

                // 声音
                new JadeAssetInfo("touch_down_16", "SOUND", "//aichinese/x/audio/effect/touch_down_16.mp3", "", ""),
                new JadeAssetInfo("wordcard_egg_face", "SOUND", "//aichinese/sound/wordcard_egg_face.mp3", "", ""),
                new JadeAssetInfo("wordcard_egg_noface", "SOUND", "//aichinese/sound/wordcard_egg_noface.mp3", "", ""),
        };
    }

}
