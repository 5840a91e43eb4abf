/*
 * Declares the asset type string for the slide transition, with an empty array of nested asset
 * infos.
 */
package com.obmebex.ai.chinese.game.lesson.transition.slide;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /** 资源类型 */
    public static String TYPE = "lesson.transition.slide";

    public AssetInfo() {
        this.data = new JadeAssetInfo[] {};
    }

}
