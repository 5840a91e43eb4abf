/*
 * Builds the sound-effect table for the book57 finish game by filling the inherited data array
 * with one entry per named cue. Each cue is tagged MUSIC or SOUND and may carry a file path and a
 * note on when it plays.
 */
package com.obmebex.ai.chinese.x.game.book57.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

	public EffectInfo() {
        // Each entry gives a key, a kind, a file path and a note. Only touch_down_1, water_into
        // and water_out use SOUND, and several cues, such as transition_in and star, give no path.
        // The array order is the table order.
        this.data = new JadeEffectInfo[] { 
        		new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_1.mp3", ""),
                new JadeEffectInfo("transition_in", "MUSIC", "", "动画进场"),
                new JadeEffectInfo("come_up_1", "MUSIC", "", "水果题目出现：4个水果"),
                new JadeEffectInfo("fall_down", "MUSIC", "", "计分条从上面掉下来"),
                new JadeEffectInfo("water_10", "MUSIC", "/audio/effect/water_10.mp3", "水龙头出水"), 
                new JadeEffectInfo("come_up_24", "MUSIC", "/audio/effect/come_up_24.mp3", "盆子从下面上来"), 
                new JadeEffectInfo("touch_down_1", "SOUND", "/audio/effect/touch_down_1.mp3", "点击选择并拖动选项"), 
                new JadeEffectInfo("correct_location_1", "MUSIC", "/audio/effect/correct_location_1.mp3", "移动到正确位置"), 
                new JadeEffectInfo("star_3", "MUSIC", "/audio/effect/star_3.mp3", "顺序完全排正确之后紧接播放"),
                new JadeEffectInfo("spin_1", "MUSIC", "/audio/effect/spin_1.mp3", "第一个水果开始倾斜往下掉"),
                new JadeEffectInfo("water_into", "SOUND", "", "一个水果掉进水中的瞬间"),
                new JadeEffectInfo("water_out", "SOUND", "", "一个水果从水里出来并放进盆子里"),
                new JadeEffectInfo("star", "MUSIC", "", "全部放进盆子里后，盆子开始闪星星"),
                new JadeEffectInfo("come_up_21", "MUSIC", "/audio/effect/come_up_21.mp3", "盆子从下面出去"),
                new JadeEffectInfo("come_up_2", "MUSIC", "", "水果题目出现：3个水果"),
        		new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
        		new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", ""),
        		new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),
        };
	}
}
