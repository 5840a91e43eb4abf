/*
 * Declares the asset table for the review screen under the key "ui.review": three card images, a
 * back-button position marker and image, three sounds, and the previous and next page buttons.
 */
package com.obmebex.ai.chinese.game.ui.review;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * UiReviewGame returns this as its asset type, which ties the game to this table.
     */
    public static String TYPE = "ui.review";

    public AssetInfo() {
        super();
        // UiReviewWorld fetches these entries by name: "frame" and "label" for every card,
        // "click_1" for button taps, "button_back" and "button_front" as the page buttons, and the
        // position entry as "back_button" + "_" + "back_button".
        data = new JadeAssetInfo[]{

                // 场景图片
                new JadeAssetInfo("scene", "IMAGE", "/image/ui/review/scene.jpg", "600c", "400c"),
                new JadeAssetInfo("label", "IMAGE", "/image/ui/review/word_bg.png"),
                new JadeAssetInfo("frame", "IMAGE", "/image/ui/review/frame.png"),

                // 基础图片
                new JadeAssetInfo("back_button_back_button", "POSITION", "", "!50c", "50c"),  // 返回按钮位置
                new JadeAssetInfo("back_button", "IMAGE", "/image/function/button.txt/pause"),  // 返回按钮

                // 基础声音
                new JadeAssetInfo("click_1", "SOUND", "/sound/click.mp3"),
                new JadeAssetInfo("sound_in", "SOUND", "/sound/object_slide_in.mp3"),
                new JadeAssetInfo("sound_out", "SOUND", "/sound/object_slide_out_2.mp3"),

                // 页面按钮
                new JadeAssetInfo("button_back", "IMAGE", "/image/function/btn_pre.png", "76.5c", "425c"),
                new JadeAssetInfo("button_front", "IMAGE", "/image/function/btn_next.png", "1127.5c", "425c"),
        };
    }

}
