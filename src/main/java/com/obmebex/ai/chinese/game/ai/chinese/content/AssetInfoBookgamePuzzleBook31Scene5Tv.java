/*
 * Holds only the hint settings for the Book31 scene 5 puzzle: an atlas of hints, a parameter that
 * names that atlas as a reserved asset, and two sets of eight positions. It declares no images,
 * skeletons or game_info entry of its own.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content;

import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * 游戏配置
 */
public class AssetInfoBookgamePuzzleBook31Scene5Tv extends JadeAssetInfo {

	public static String TYPE = "ai.chinese.content";

	public AssetInfoBookgamePuzzleBook31Scene5Tv() {
		// display_tv_N and select_tv_N each run from 1 to 8, giving eight pairs of points; their
		// source strings are empty, so they supply only coordinates. The parameter sits under the
		// key parameter_tv rather than parameter. Its reserved_asset value names the atlas key
		// tv_hints, so the two keys have to be renamed together.
		data = new JadeAssetInfo[] {
				// 提示资源配置
				new JadeAssetInfo("tv_hints", "ATLAS", "/tv/bookgamepuzzle/drawbook31_5_tv.txt", "", ""),

				new JadeAssetInfo("parameter_tv", "VALUE", "parameter:reserved_asset=tv_hints", "", ""),

				new JadeAssetInfo("display_tv_1", "POSITION", "", "604.0c", "187.0c"),
				new JadeAssetInfo("display_tv_2", "POSITION", "", "680.0c", "217.0c"),
				new JadeAssetInfo("display_tv_3", "POSITION", "", "479.0c", "288.0c"),
				new JadeAssetInfo("display_tv_4", "POSITION", "", "749.0c", "398.0c"),
				new JadeAssetInfo("display_tv_5", "POSITION", "", "663.0c", "337.0c"),		
				new JadeAssetInfo("display_tv_6", "POSITION", "", "663.0c", "387.0c"),		
				new JadeAssetInfo("display_tv_7", "POSITION", "", "578.0c", "387.0c"),		
				new JadeAssetInfo("display_tv_8", "POSITION", "", "646.0c", "441.0c"),
				
				new JadeAssetInfo("select_tv_1", "POSITION", "", "973.0c", "118.0c"),
				new JadeAssetInfo("select_tv_2", "POSITION", "", "273.0c", "139.0c"),
				new JadeAssetInfo("select_tv_3", "POSITION", "", "968.0c", "346.0c"),
				new JadeAssetInfo("select_tv_4", "POSITION", "", "295.0c", "352.0c"),
				new JadeAssetInfo("select_tv_5", "POSITION", "", "1005.0c", "638.0c"),
				new JadeAssetInfo("select_tv_6", "POSITION", "", "684.0c", "650.0c"),
				new JadeAssetInfo("select_tv_7", "POSITION", "", "213.0c", "606.0c"),
				new JadeAssetInfo("select_tv_8", "POSITION", "", "459.0c", "643.0c"),
		};
	}
}
