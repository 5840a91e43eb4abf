/*
 * Fills the inherited data array with each sound cue this scene uses. Each cue has a key, a
 * playback kind, an audio path and a Chinese note naming the moment it goes with. Read in order,
 * the notes follow the scene: sheep shorn, clouds matched and scored, wool carried to a basket, a
 * machine turning cotton into clothes, then the closing cues.
 */
package com.obmebex.ai.chinese.x.game.book50.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

	public EffectInfo() {
		// Only touch_down_13, fly and fly_1 are of kind SOUND; the rest are MUSIC. The notes for
		// fly and fly_1 ask them to repeat until every piece has finished flying.
		data = new JadeEffectInfo[] {
			new JadeEffectInfo("bgm","MUSIC","/audio/bgm/bgm_33.mp3",""),
			new JadeEffectInfo("come_up","MUSIC","","三只羊跳上来到落地"),
			new JadeEffectInfo("shearing","MUSIC","","剪刀出现并开始剪羊毛"),
			new JadeEffectInfo("come_up_1","MUSIC","","云朵开始出现"),
			new JadeEffectInfo("idle","MUSIC","","云朵闪动idle"),
			new JadeEffectInfo("touch_down_13","SOUND","/audio/effect/touch_down_13.mp3","点击选择云朵"),
			new JadeEffectInfo("wrong_answer_2","MUSIC","/audio/effect/wrong_answer_2.mp3","错误的云朵摇一摇"),
			new JadeEffectInfo("right_answer_7","MUSIC","/audio/effect/right_answer_7.mp3","正确的云朵效果"),
			new JadeEffectInfo("move","MUSIC","","正确的云朵飞到计分板里面"),
			new JadeEffectInfo("right_answer_6","MUSIC","/audio/effect/right_answer_6.mp3","计分板动画伴随数字变动"),
			new JadeEffectInfo("star_6","MUSIC","/audio/effect/star_6.mp3","云朵开始消失"),
			new JadeEffectInfo("jump_3","MUSIC","/audio/effect/jump_3.mp3","羊跳下去"),
			new JadeEffectInfo("come_up_2","MUSIC","","篮子从左边出现"),
			new JadeEffectInfo("fly","SOUND","","云朵从计分板哪里飞到篮子里，循环直到飞完"),
			new JadeEffectInfo("mechanical_5","MUSIC","/audio/effect/mechanical_5.mp3","机器人从右边出来"),
			new JadeEffectInfo("come_up_10","MUSIC","/audio/effect/come_up_10.mp3","装着棉花的篮子飞到机器人嘴边"),
			new JadeEffectInfo("fly_1","SOUND","","棉花飞到机器人嘴里，循环直到飞完"),
			new JadeEffectInfo("mechanical_6","MUSIC","/audio/effect/mechanical_6.mp3","机器人动画，从嘴巴开始动开始放，直到出衣服前"),
			new JadeEffectInfo("mechanical_4","MUSIC","/audio/effect/mechanical_4.mp3","衣服开始出现"),
			new JadeEffectInfo("fall_to_1","MUSIC","/audio/effect/fall_to_1.mp3","最后机器人左边手臂抖动"),
			new JadeEffectInfo("celebrate_1","MUSIC","/audio/effect/celebrate_1.mp3",""),
			new JadeEffectInfo("reach_progress","MUSIC","/audio/effect/reach_progress.mp3",""),
			new JadeEffectInfo("cry","MUSIC","","一个都选不对，出来个小孩子哭")
		};
	}
}
