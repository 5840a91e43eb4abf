/*
 * Registers the sound effects for this finish game as a table held in the inherited data field.
 * Each entry gives a key, the MUSIC type, an audio path and a Chinese note on when the sound
 * should play. FinishSpriteListener plays entries by key, such as mechanical_4 and fall_to_1, so
 * renaming a key here breaks those calls.
 */
package com.obmebex.ai.chinese.x.game.book12.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {{
		// transition_in has an empty path and carries only its note.
		data = new JadeEffectInfo[]{
			new JadeEffectInfo("bgm_3", "MUSIC", "/audio/bgm/bgm_3.mp3", ""),
			new JadeEffectInfo("transition_in", "MUSIC", "", "进场，从台阶升起来开始"),
			new JadeEffectInfo("conveyor_belt_1", "MUSIC", "/audio/effect/conveyor_belt_1.mp3", "传送带，一个周期"),
			new JadeEffectInfo("fall_to_1", "MUSIC", "/audio/effect/fall_to_1.mp3", "机械钳下来，包括刚开始钳子落下以及完成一轮后机械钳回到原处钳子落下"),
			new JadeEffectInfo("wrong_answer_2", "MUSIC", "/audio/effect/wrong_answer_2.mp3", "点击错误选项"),
			new JadeEffectInfo("right_answer_3", "MUSIC", "/audio/effect/right_answer_3.mp3", "点击正确选项"),
			new JadeEffectInfo("mechanical_1", "MUSIC", "/audio/effect/mechanical_1.mp3", "点击目标后，机械钳横向移动，到达目标上方，机械钳回原处的横向移动不加"),
			new JadeEffectInfo("mechanical_2", "MUSIC", "/audio/effect/mechanical_2.mp3", "机械钳向下移动"),
			new JadeEffectInfo("mechanical_3", "MUSIC", "/audio/effect/mechanical_3.mp3", "机械钳架起房子开始移动，直到到达中间上方"),
			new JadeEffectInfo("mechanical_4", "MUSIC", "/audio/effect/mechanical_4.mp3", "机械钳松开，房子掉下去"),
			new JadeEffectInfo("stone_1", "MUSIC", "/audio/effect/stone_1.mp3", "一层房子向下"),
			new JadeEffectInfo("lens_up_2", "MUSIC", "/audio/effect/lens_up_2.mp3", "房子升起来"),
			new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", "彩带掉下来"),
		};
	}
}
