/*
 * Registers the five sound effects the world plays by key through playEffect, each with its audio
 * path and a note on when it sounds.
 */
package com.obmebex.ai.chinese.x.game.book1.page4.recognize2;

import com.obmebex.gdx.jade.JadeEffectInfo;

/**
* - 声音 / 触碰 - 
*/
public class EffectInfo extends JadeEffectInfo {

	/**
	 * Keys here must match the strings passed to playEffect in the world, such as "touch_down_1"
	 * on a card press.
	 */
	public EffectInfo() {
		data = new JadeEffectInfo[] {
            // ----------------------------------------------------------------------
            // MUSIC
            // ----------------------------------------------------------------------
            new JadeEffectInfo("word_card_1","MUSIC","/audio/effect/word_card_1.mp3","把汉字卡片扔出来，从阳阳开始动，开始播放"),
            new JadeEffectInfo("touch_down_1","MUSIC","/audio/effect/touch_down_1.mp3","点击卡片里面的汉字"),
            new JadeEffectInfo("wrong_answer_1","MUSIC","/audio/effect/wrong_answer_1.mp3","汉字到错误位置之后返回原处"),
            new JadeEffectInfo("right_answer_2","MUSIC","/audio/effect/right_answer_2.mp3","汉字到正确位置并旋转方向"),
            new JadeEffectInfo("move_cloth_3","MUSIC","/audio/effect/move_cloth_3.mp3","阳阳举手伴随着衣服抖动")
        };
	}

}
