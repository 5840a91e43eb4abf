/*
 * Asset table for the teach popup; its single scene spine is fetched by name and kept hidden until
 * the animation stage.
 */
package com.obmebex.ai.chinese.x.game.book1.page2.teach;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    public static String TYPE = "book1.page2.teach";

    public AssetInfo() {
        super();
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene", "SPINE", "scene_fg.skel", "600c", "400c", "")
        };
    }
}
