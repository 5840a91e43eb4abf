/*
 * Maps each sound effect key used by the write world's playEffect calls to an audio path and a
 * note on when it plays. The notes cover the box falling, the drawer opening and closing, piece
 * clicks, correct and wrong placement, the star, and the clothes moving.
 */
package com.obmebex.ai.chinese.x.game.book1.page3.write;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

	 public EffectInfo () {
		 super();
		// Entries are looked up by key. The drop stage builds star_2 or star_3 at random, so both
		// keys must be present.
		data = new JadeEffectInfo[] {

				new JadeEffectInfo("fall_to", "MUSIC", "/audio/effect/fall_to_3.mp3"
						, "箱子掉下来"
						), 
				new JadeEffectInfo("touch_down_4", "MUSIC", "/audio/effect/touch_down_4.mp3"
						, "带汉字的衣服从上面到箱子中间"
						), 
				new JadeEffectInfo("pull_drawer", "MUSIC", "/audio/effect/pull_drawer.mp3"
						, "拉开抽屉"
						), 
				new JadeEffectInfo("touch_down_1", "MUSIC", "/audio/effect/touch_down_1.mp3"
						, "点击抽屉里面的汉字"
						), 
				new JadeEffectInfo("revert", "MUSIC", ""
						, "移到错误位置汉字开始返回原处，衣服抖动"
						), 
				new JadeEffectInfo("correct_location", "MUSIC", "/audio/effect/correct_location_1.mp3"
						, "汉字移动到衣服中间正确位置"
						), 
				new JadeEffectInfo("star_2", "MUSIC", "/audio/effect/star_2.mp3"
						, "星星出现（随机）"
						), 
				new JadeEffectInfo("star_3", "MUSIC", "/audio/effect/star_3.mp3"
						, "星星出现（随机）"
						), 
				new JadeEffectInfo("move_cloth_1", "MUSIC", "/audio/effect/move_cloth_1.mp3"
						, "移开衣服"
						), 
				new JadeEffectInfo("push_drawer", "MUSIC", "/audio/effect/push_drawer.mp3"
						, "推上抽屉"
						), 
				new JadeEffectInfo("move_cloth_2", "MUSIC", "/audio/effect/move_cloth_2.mp3"
						, "衣服回到中间"
						), 

				
		 };
	}

}
