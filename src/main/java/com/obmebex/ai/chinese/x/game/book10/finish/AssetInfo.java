/*
 * Registers the finish scene's images and skeletons under the ids the world looks up: scene_bg,
 * scene_fg and ribbon as entities, plate as the skeleton copied for every plate, and one image per
 * person name, used as that plate's word.
 */
package com.obmebex.ai.chinese.x.game.book10.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Returned as the game's name by Book10FinishGame.getName.
     */
    public static String TYPE = "book10.finish";

    {
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene_fg", "SPINE", "scene_fg.skel", "600c", "400c", ""),
                new JadeAssetInfo("plate", "SPINE", "plate.skel", "", "", ""),
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("哥哥", "IMAGE", "static.txt/哥哥", "", "", ""),
                new JadeAssetInfo("妈妈", "IMAGE", "static.txt/妈妈", "", "", ""),
                new JadeAssetInfo("姐姐", "IMAGE", "static.txt/姐姐", "", "", ""),
                new JadeAssetInfo("弟弟", "IMAGE", "static.txt/弟弟", "", "", ""),
                new JadeAssetInfo("爸爸", "IMAGE", "static.txt/爸爸", "", "", "")
        };
    }

}
