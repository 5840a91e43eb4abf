/*
 * Lists the book introduction's assets under its type key: curtain and yangyang spines, yangyang's
 * entrance sound, and the narration.
 */
package com.obmebex.ai.chinese.x.game.book.introduction;

import com.obmebex.gdx.jade.JadeAssetInfo;

public class AssetInfo extends JadeAssetInfo {

	public static String TYPE = "book.introduction";

	public AssetInfo() {
		data = new JadeAssetInfo[] {
		    new JadeAssetInfo("curtain", "SPINE",
		        "transition_curtain.skel", "600c", "400c", ""),
		    new JadeAssetInfo("yangyang", "SPINE", "yangyang.skel", "600c", "600c", ""),
		    new JadeAssetInfo("audio_sound_in_yangyang", "MUSIC", "kid_appear.mp3", "", "", ""),
		    new JadeAssetInfo("introduction", "MUSIC", "book1.label", "", "", ""),
		};
	}
}
