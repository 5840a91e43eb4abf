/*
 * Asset table for the book15.finish game. TYPE holds the name that Book15FinishGame.getName
 * returns. The constructor fills the inherited data array with images, Spine skeletons and named
 * positions, each with a key, kind, file and two coordinate strings.
 */
package com.obmebex.ai.chinese.x.game.book15.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * TYPE is a mutable public static field, so getName returns whatever value it holds at the moment
 * of the call.
 */
public class AssetInfo extends JadeAssetInfo {

    /** 游戏类型 */
    public static String TYPE = "book15.finish";

    public AssetInfo() {
        // The four scene images, the ribbon and the scene, count and progress_bar skeletons all
        // share the coordinates "600c" and "400c". The scene key points at elevator.skel, and
        // ribbon is the only path beginning with /spine/. The six actor skeletons have empty
        // coordinates. POSITION entries have no file: there are five indoor keys and three outdoor
        // keys, and the outdoor ones share the y value "794c". The sceneN_exM images also have
        // empty paths: two each for scene1 and scene2, and one each for scene3 and scene4.
        data = new JadeAssetInfo[] {
                new JadeAssetInfo("scene1", "IMAGE", "scene1.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene2", "IMAGE", "scene2.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene3", "IMAGE", "scene3.jpg", "600c", "400c", ""),
                new JadeAssetInfo("scene4", "IMAGE", "scene4.jpg", "600c", "400c", ""),

                new JadeAssetInfo("scene", "SPINE", "elevator.skel", "600c", "400c", ""),
                new JadeAssetInfo("count", "SPINE", "count.skel", "600c", "400c", ""),
                new JadeAssetInfo("progress_bar", "SPINE", "progress_bar.skel", "600c", "400c", ""),

                new JadeAssetInfo("actor_1", "SPINE", "actor_1.skel", "", "", ""),
                new JadeAssetInfo("actor_2", "SPINE", "actor_2.skel", "", "", ""),
                new JadeAssetInfo("actor_3", "SPINE", "actor_3.skel", "", "", ""),
                new JadeAssetInfo("actor_4", "SPINE", "actor_4.skel", "", "", ""),
                new JadeAssetInfo("actor_5", "SPINE", "actor_5.skel", "", "", ""),
                new JadeAssetInfo("actor_6", "SPINE", "actor_6.skel", "", "", ""),

                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),

                new JadeAssetInfo("indoor_pos_1", "POSITION", "", "341c", "636c", ""),
                new JadeAssetInfo("indoor_pos_2", "POSITION", "", "565.5c", "637c", ""),
                new JadeAssetInfo("indoor_pos_3", "POSITION", "", "426c", "684c", ""),
                new JadeAssetInfo("indoor_pos_4", "POSITION", "", "367.5c", "714c", ""),
                new JadeAssetInfo("indoor_pos_5", "POSITION", "", "590c", "714c", ""),

                new JadeAssetInfo("outdoor_pos_1_1", "POSITION", "", "480c", "794c", ""),
                new JadeAssetInfo("outdoor_pos_2_1", "POSITION", "", "401c", "794c", ""),
                new JadeAssetInfo("outdoor_pos_2_2", "POSITION", "", "595.5c", "794c", ""),

                new JadeAssetInfo("scene1_ex1", "IMAGE", "", "1167.5c", "659.5c", ""),
                new JadeAssetInfo("scene1_ex2", "IMAGE", "", "72.5c", "681.5c", ""),

                new JadeAssetInfo("scene2_ex1", "IMAGE", "", "75.0c", "631.5c", ""),
                new JadeAssetInfo("scene2_ex2", "IMAGE", "", "1126.0c", "690.0c", ""),

                new JadeAssetInfo("scene3_ex1", "IMAGE", "", "97.5c", "671.5c", ""),

                new JadeAssetInfo("scene4_ex1", "IMAGE", "", "105.5c", "629.0c", ""),
        };
    }
}
