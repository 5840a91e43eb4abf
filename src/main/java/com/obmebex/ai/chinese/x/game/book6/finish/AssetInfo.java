/*
 * Asset table for the book6 finish game, filled into the inherited data array by the constructor.
 * Each JadeAssetInfo entry gives a name, a kind (IMAGE, SPINE, POSITION or VALUE), a path or
 * value, two coordinates and a note. The notes list Spine animation names, along with the layer,
 * slot or collision bound the art uses.
 */
package com.obmebex.ai.chinese.x.game.book6.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Book6FinishGame.getName returns this string, so it also serves as the game's resource type
     * name.
     */
    public static String TYPE = "book6.finish";

    public AssetInfo() {

        // Three line positions are each paired with a VALUE entry whose number is stored as a
        // string: 420, 420 and 129. Most Spine and image entries leave the path empty, while
        // ribbon, rank and count_down point at explicit skel files.
        data = new JadeAssetInfo[] {
        
        		new JadeAssetInfo("scene_bg", "IMAGE", "scene_bg.jpg", "600c", "400c", ""),
        		
                new JadeAssetInfo("mountain", "SPINE", "", "", "", "effect,idle,loop(障碍和鸟放插入层级：layer_1)"),
                new JadeAssetInfo("pipe_down", "SPINE", "", "", "", "in,effect,idle,short,long,drop1-7(碰撞bound:bb_pillar)"),
                new JadeAssetInfo("pos_hill", "POSITION", "", "!0", "467", ""),
                new JadeAssetInfo("bubble", "SPINE", "", "", "", "in,effect,idle(字放入solt：att)"),
                new JadeAssetInfo("bird", "SPINE", "", "173.5c", "289c", "fly,hit"),
                
                new JadeAssetInfo("line_a", "POSITION", "", "167c", "783c", ""),
                new JadeAssetInfo("distance_a", "VALUE", "420", "", "", ""),

                new JadeAssetInfo("line_b", "POSITION", "", "-23c", "721.75c", ""),
                new JadeAssetInfo("distance_b", "VALUE", "420", "", "", ""),
                
                new JadeAssetInfo("line_c", "POSITION", "", "2c", "-4c", ""),
                new JadeAssetInfo("distance_c", "VALUE", "129", "", "", ""),
                
                new JadeAssetInfo("pipe_up", "SPINE", "", "", "", "in,effect,idle,short,long(碰撞bound:bb_pillar)"),
                
                new JadeAssetInfo("progress_bar", "SPINE", "", "750c", "400c", "effect,idle"),
                
                new JadeAssetInfo("ribbon", "SPINE", "/spine/ribbon_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("rank", "SPINE", "/spine/rank_1.skel", "600c", "400c", ""),
                new JadeAssetInfo("count_down", "SPINE", "/spine/count_down_1.skel", "600c", "400c", ""),
                
                new JadeAssetInfo("地", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("天", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("带", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("飞", "IMAGE", "", "", "", ""),
                new JadeAssetInfo("鸟", "IMAGE", "", "", "", ""),
                 
        };
    }
}
