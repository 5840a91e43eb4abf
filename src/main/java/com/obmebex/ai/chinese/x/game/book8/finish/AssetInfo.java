/*
 * Declares the images and Spine skeletons of the book 8 finish game, one JadeAssetInfo per key.
 */
package com.obmebex.ai.chinese.x.game.book8.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Book8FinishGame.getName returns this key.
     */
    public static String TYPE = "book8.finish";

    public AssetInfo() {
        super();

        // Actor keys are actor_ plus a character, which is how Book8FinishWorld builds names from
        // its ACTOR_NAMES, so each of its seven names needs an entry here. Only the two scene
        // entries fill the extra fields.
        data = new JadeAssetInfo[]{
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "175c", ""),
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
                new JadeAssetInfo("actor_爸", "SPINE", "actor_1.skel", "", "", ""),
                new JadeAssetInfo("actor_妈", "SPINE", "actor_2.skel", "", "", ""),
                new JadeAssetInfo("actor_花", "SPINE", "actor_3.skel", "", "", ""),
                new JadeAssetInfo("actor_鸟", "SPINE", "actor_4.skel", "", "", ""),
                new JadeAssetInfo("actor_牛", "SPINE", "actor_5.skel", "", "", ""),
                new JadeAssetInfo("actor_羊", "SPINE", "actor_6.skel", "", "", ""),
                new JadeAssetInfo("actor_鱼", "SPINE", "actor_7.skel", "", "", ""),
        };
    }
}
