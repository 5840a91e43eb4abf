package com.obmebex.ai.chinese.x.game.book1.page1.recognize1;

import com.obmebex.gdx.jade.JadeEffectInfo;

/**
 * Each key is a name passed to playEffect in Book1Page1Recognize1World, so renaming one needs the
 * same change there. The star key here is separate from the star spine asset.
 */
public class EffectInfo extends JadeEffectInfo {

	public EffectInfo() {
		data = new JadeEffectInfo[] {
			new JadeEffectInfo(
					"transition_in", 			// key
					"MUSIC", 	// type
					"",				            // asset path
					"在进场时播放") ,				// description

			new JadeEffectInfo(
					"clothes", 			// key
					"MUSIC", 	// type
					"",				            // asset path
					"衣服散开") ,				// description

			new JadeEffectInfo(
					"touch_down_wrong_answer", 					// key
					"MUSIC", 	// type
					"touch_wrong_answer.mp3",				            // asset path
					"点下错误的衣服") ,				// description

			new JadeEffectInfo(
					"touch_down_right_answer", 					// key
					"MUSIC", 	// type
					"touch_right_answer.mp3",				            // asset path
					"点下正确的衣服") ,				// description

			new JadeEffectInfo(
					"star", 					// key
					"MUSIC", 	// type
					"",				            // asset path
					"星星出现") ,				// description

			new JadeEffectInfo(
					"move", 					// key
					"MUSIC", 	// type
					"",				            // asset path
					"星星消失，衣服开始移到中间") ,				// description

		};
	}
}
