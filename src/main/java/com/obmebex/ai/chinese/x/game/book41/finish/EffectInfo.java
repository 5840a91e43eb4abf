/*
 * Declares the game's audio entries as a list of JadeEffectInfo records. Each entry holds the key
 * that playMusic or playSound looks up, a type, a resource path and a note describing the moment
 * it accompanies.
 */
package com.obmebex.ai.chinese.x.game.book41.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {
	public EffectInfo () {
		// Each key must match a name passed to playSound or playMusic in Book41FinishWorld, such
		// as "put_in" or "machine_make".
		data = new JadeEffectInfo[]{
				new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_15.mp3", ""),
				new JadeEffectInfo("scene_in", "MUSIC", "", "入场，从右边照片开始落下开始播放，注意机器落地的时间对应"),
				new JadeEffectInfo("monster_in", "MUSIC", "", "怪兽入场，到放下杯子，注意杯子落地的时间对应"),
				new JadeEffectInfo("board_in", "MUSIC", "", "柜子入场"),
				new JadeEffectInfo("appear_2", "MUSIC", "/audio/effect/appear_2.mp3", "计数器入场"),
				new JadeEffectInfo("appear_3", "MUSIC", "/audio/effect/appear_3.mp3", "进度条入场"),
				new JadeEffectInfo("machine_open", "MUSIC", "", "盖子打开"),
				new JadeEffectInfo("touch_down_13", "SOUND", "/audio/effect/touch_down_13.mp3", "点击"),
				new JadeEffectInfo("wrong_answer_2", "MUSIC", "/audio/effect/wrong_answer_2.mp3", "没放进榨汁机，归位"),
				new JadeEffectInfo("put_in", "MUSIC", "", "放进榨汁机"),
				new JadeEffectInfo("monster_drink", "MUSIC", "", "喝果汁"),
				new JadeEffectInfo("monster_wrong", "MUSIC", "", "喝了错的(随机)"),
				new JadeEffectInfo("monster_wrong_1", "MUSIC", "", "喝了错的(随机)"),
				new JadeEffectInfo("monster_wrong_2", "MUSIC", "", "喝了错的(随机)"),
				new JadeEffectInfo("monster_right", "MUSIC", "", "喝了对的(随机)"),
				new JadeEffectInfo("monster_right_1", "MUSIC", "", "喝了对的(随机)"),
				new JadeEffectInfo("monster_right_2", "MUSIC", "", "喝了对的(随机)"),
				new JadeEffectInfo("machine_make", "MUSIC", "", "做果汁"),
				new JadeEffectInfo("end", "MUSIC", "", "结束动画，从小怪物手抓到杯子准备掉下去开始放"),
				new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),
		};
	}
}
