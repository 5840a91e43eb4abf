/*
 * Lists the spine animations and images this game loads, each by name, type, path, two numeric
 * values and a note. The bubble spine supplies idle, right and wrong animations; in_mode supplies
 * in_1 to in_3, with bones pos_1 to pos_6 that the bubbles follow; star is the reward effect. The
 * plain word images texture the bubbles, while the step-prefixed images are the small board words
 * shown once a round's target is tapped.
 */
package com.obmebex.ai.chinese.x.game.book1.page6.recognize2;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Game name; Book1Page6Recognize2Game.getName() returns this value.
     */
    public static String TYPE = "book1.page6.recognize2";

    public AssetInfo() {
        // Entry names must match the world's lookups: asset.getSpine("bubble"),
        // getTextureRegion(word) for each pool word plus 太 and 小, and getEntity("step" + round +
        // "_" + word) for round 1 to 3. All three 太 board images share one pair of numeric values,
        // and all three 小 images share another.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("bubble", "SPINE",
                        "",
                        "",
                        "",
                        "idle,right,wrong"),
                new JadeAssetInfo("in_mode", "SPINE",
                        "",
                        "600c",
                        "400c",
                        "in_1,in_2,in_3(bubble跟随bone：pos_1-6)"),
                // 星星
                new JadeAssetInfo("star", "SPINE",
                        "/spine/star_1.skel",
                        "",
                        "",
                        ""),
                new JadeAssetInfo("大", "IMAGE",
                        "",
                        "",
                        "",
                        ""),
                new JadeAssetInfo("天", "IMAGE",
                        "",
                        "",
                        "",
                        ""),
                new JadeAssetInfo("太", "IMAGE",
                        "",
                        "",
                        "",
                        ""),
                new JadeAssetInfo("小", "IMAGE",
                        "",
                        "",
                        "",
                        ""),
                new JadeAssetInfo("木", "IMAGE",
                        "",
                        "",
                        "",
                        ""),
                new JadeAssetInfo("火", "IMAGE",
                        "",
                        "",
                        "",
                        ""),
                new JadeAssetInfo("step1_太", "IMAGE",
                        "",
                        "535c",
                        "734.5c",
                        ""),
                new JadeAssetInfo("step2_太", "IMAGE",
                        "",
                        "535c",
                        "734.5c",
                        ""),
                new JadeAssetInfo("step3_太", "IMAGE",
                        "",
                        "535c",
                        "734.5c",
                        ""),
                new JadeAssetInfo("step1_小", "IMAGE",
                        "",
                        "665c",
                        "734.5c",
                        ""),
                new JadeAssetInfo("step2_小", "IMAGE",
                        "",
                        "665c",
                        "734.5c",
                        ""),
                new JadeAssetInfo("step3_小", "IMAGE",
                        "",
                        "665c",
                        "734.5c",
                        "")
        };
    }
}
