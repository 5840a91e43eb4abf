/*
 * Asset table for the book43 finish game, registered under TYPE. Each entry gives a resource name,
 * its kind (image, Spine skeleton or document), a file path and two placement strings.
 */
package com.obmebex.ai.chinese.x.game.book43.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

    /**
     * Book43FinishGame.getName() returns this value, so changing it renames the game as well; it
     * is a mutable static field, not a constant.
     */
    public static String TYPE = "book43.finish";

    public AssetInfo(){
        // The per-character ball images follow the pattern ball_<character>, and the same five
        // characters also appear as voice names in VoiceInfo.
        data = new JadeAssetInfo[] {
                 new JadeAssetInfo("scene_bg","IMAGE","scene_bg.jpg","600c","400c","")
                ,new JadeAssetInfo("scene_fg","SPINE","scene_fg.skel","600c","400c","")
                ,new JadeAssetInfo("cannon","SPINE","cannon.skel","689c","291c","")
                // progress
                ,new JadeAssetInfo("progress","SPINE","progress_bar.skel","600c","400c","")
                // score
                ,new JadeAssetInfo("score","SPINE","score.skel","600c","400c","")
                // actor
                ,new JadeAssetInfo("ball","SPINE","ball.skel","","","")
                ,new JadeAssetInfo("ball_中","IMAGE","static.txt/ball_中","","","")
                ,new JadeAssetInfo("ball_仗","IMAGE","static.txt/ball_仗","","","")
                ,new JadeAssetInfo("ball_始","IMAGE","static.txt/ball_始","","","")
                ,new JadeAssetInfo("ball_物","IMAGE","static.txt/ball_物","","","")
                ,new JadeAssetInfo("ball_组","IMAGE","static.txt/ball_组","","","")
                ,new JadeAssetInfo("trace","DOCUMENT","trace.txt","","","")
                // count down
                ,new JadeAssetInfo("countdown","SPINE","/spine/count_down_1.skel","600c","400c","")
                // 奖章
                ,new JadeAssetInfo("rank","SPINE","/spine/rank_1.skel","600c","400c","")
        };
    }
}
