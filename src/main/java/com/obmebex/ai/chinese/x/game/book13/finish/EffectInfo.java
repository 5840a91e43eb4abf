/*
 * Registers the dish-washing game's sound effects through the inherited data field, each with a
 * key, the MUSIC type, an audio path and a Chinese note on its moment: the cabinet rising, the
 * countdown start, a looping conveyor belt, tapping and squirting the cleanser, washing, a card
 * vanishing, stars after washing, a wrong drop returning, dishes reaching the belt's end and the
 * warning light.
 */
package com.obmebex.ai.chinese.x.game.book13.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {{
		// dish has an empty path, and the last three entries have no note.
		data = new JadeEffectInfo[]{
			new JadeEffectInfo("bgm_12", "MUSIC", "/audio/bgm/bgm_12.mp3", ""),
			new JadeEffectInfo("come_up_11", "MUSIC", "/audio/effect/come_up_11.mp3", "左边柜子出来"),
			new JadeEffectInfo("countdown_1", "MUSIC", "/audio/effect/countdown_1.mp3", "倒计时开始"),
			new JadeEffectInfo("conveyor_belt_2", "MUSIC", "/audio/effect/conveyor_belt_2.mp3", "传送带，循环"),
			new JadeEffectInfo("touch_down_1", "MUSIC", "/audio/effect/touch_down_1.mp3", "点击洗洁精"),
			new JadeEffectInfo("squirt_1", "MUSIC", "/audio/effect/squirt_1.mp3", "洗洁精喷一喷"),
			new JadeEffectInfo("wash_1", "MUSIC", "/audio/effect/wash_1.mp3", "洗盘子，从泡泡出现开始起点"),
			new JadeEffectInfo("paper_6", "MUSIC", "/audio/effect/paper_6.mp3", "洗盘子的时候卡片消失"),
			new JadeEffectInfo("star_2", "MUSIC", "/audio/effect/star_2.mp3", "洗完盘子之后盘子里闪星星"),
			new JadeEffectInfo("wrong_answer_3", "MUSIC", "/audio/effect/wrong_answer_3.mp3", "洗洁精到错误的位置并返回"),
			new JadeEffectInfo("dish", "MUSIC", "", "盘子顶到传送点终点"),
			new JadeEffectInfo("caveat_1", "MUSIC", "/audio/effect/caveat_1.mp3", "警告灯亮起来"),
			new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
			new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", ""),
			new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),
		};
	}
}
