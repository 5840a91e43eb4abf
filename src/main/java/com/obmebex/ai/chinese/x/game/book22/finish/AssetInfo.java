package com.obmebex.ai.chinese.x.game.book22.finish;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Asset table for this scene. Each entry holds an id, a kind (IMAGE, SPINE or POSITION), a file
 * and two coordinates.
 */
public class AssetInfo extends JadeAssetInfo {
	
	/**
	 * Book22FinishGame.getName returns this string, which ties the game to this table. Keep
	 * the two in step.
	 */
	public static String TYPE = "book22.finish";
	
	public AssetInfo() {
		super();
		// All six adult and four child skeletons share one start point at -250c. The POSITION
		// entries below carry no file, only a point: child_N_pos for child N, adult_N_pos for the Nth
		// adult picked in a round (at most five, so there is no adult_6_pos).
		data = new JadeAssetInfo[] {
				//背景
				new JadeAssetInfo("scene_bg", "IMAGE","scene_bg.jpg","600c","400c",""),
        		
				//成人人物
                new JadeAssetInfo("adult_1", "SPINE","adult_1.skel","-250c","400c",""),
                new JadeAssetInfo("adult_2", "SPINE","adult_2.skel","-250c","400c",""),
                new JadeAssetInfo("adult_3", "SPINE","adult_3.skel","-250c","400c",""),
                new JadeAssetInfo("adult_4", "SPINE","adult_4.skel","-250c","400c",""),
                new JadeAssetInfo("adult_5", "SPINE","adult_5.skel","-250c","400c",""),
                new JadeAssetInfo("adult_6", "SPINE","adult_6.skel","-250c","400c",""),
       				
        		//儿童人物
        		new JadeAssetInfo("child_1", "SPINE","child_1.skel","-250c","400c",""),
        		new JadeAssetInfo("child_2", "SPINE","child_2.skel","-250c","400c",""),
        		new JadeAssetInfo("child_3", "SPINE","child_3.skel","-250c","400c",""),
        		new JadeAssetInfo("child_4", "SPINE","child_4.skel","-250c","400c",""),
				
				
        		
        		//前景
        		new JadeAssetInfo("scene_fg", "SPINE","scene_fg.skel","600c","400c",""),
        		//进度条
        		new JadeAssetInfo("progress", "SPINE","progress_bar.skel","750c","400c",""),
        		//条幅
        		new JadeAssetInfo("ribbon", "SPINE","/spine/ribbon_1.skel","600c","400c",""),
        		
        		
        		//门票
        		new JadeAssetInfo("adult_ticket", "IMAGE","static.txt/adult_ticket","","",""),
				new JadeAssetInfo("child_ticket", "IMAGE","static.txt/child_ticket","","",""),
				
				//位置
				new JadeAssetInfo("adult_2_pos","POSITION","","312.5c","408.5c",""),
				new JadeAssetInfo("adult_3_pos","POSITION","","560.0c","447.0c",""),
				new JadeAssetInfo("adult_1_pos","POSITION","","110.0c","411.5c",""),
				new JadeAssetInfo("adult_5_pos","POSITION","","1064.5c","387.0c",""),
				new JadeAssetInfo("adult_4_pos","POSITION","","825.5c","432.5c",""),
				new JadeAssetInfo("child_3_pos","POSITION","","441.0c","543.5c",""),
				new JadeAssetInfo("child_2_pos","POSITION","","269.5c","544.0c",""),
				new JadeAssetInfo("child_4_pos","POSITION","","640.5c","550.5c",""),
				new JadeAssetInfo("child_1_pos","POSITION","","128.5c","536.0c","")
        };
	}
}
