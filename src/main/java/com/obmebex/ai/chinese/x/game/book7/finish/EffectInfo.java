/*
 * Lists the audio cues of the book 7 finish game as JadeEffectInfo entries. Each entry gives a
 * key, the kind MUSIC, a file path and a Chinese note on when the cue plays.
 */
package com.obmebex.ai.chinese.x.game.book7.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

	public EffectInfo() {
        super();

        // Keys need not match file numbers: come_up_2 loads come_up_6 and come_up_3 loads
        // come_up_5. The entries jump_1 to jump_3, success, fail, fall_off and animation carry an
        // empty path.
        data = new JadeEffectInfo[]{
        new JadeEffectInfo("bgm_7", "MUSIC", "/audio/bgm/bgm_7.mp3", ""),
        new JadeEffectInfo("come_up_1", "MUSIC", "/audio/effect/come_up_1.mp3", "阳阳跳出来"),
        new JadeEffectInfo("come_up_2", "MUSIC", "/audio/effect/come_up_6.mp3", "下面方向箭头出现"),
        new JadeEffectInfo("touch_down", "MUSIC", "/audio/effect/touch_down_1.mp3", "点击箭头选项"),
        new JadeEffectInfo("jump_1", "MUSIC", "", "小孩跳1，随机，点击之后"),
        new JadeEffectInfo("jump_2", "MUSIC", "", "小孩跳2，随机，点击之后"),
        new JadeEffectInfo("jump_3", "MUSIC", "", "小孩跳3，随机，点击之后"),
        new JadeEffectInfo("success", "MUSIC", "", "小孩跳上有汉字的石块，并拿起汉字卡片"),
        new JadeEffectInfo("fail", "MUSIC", "", "小孩下面的石块开始消失"),
        new JadeEffectInfo("fall_off", "MUSIC", "", "小孩子掉下去"),
        new JadeEffectInfo("come_up_3", "MUSIC", "/audio/effect/come_up_5.mp3", "小孩子重新出现"),
        new JadeEffectInfo("animation", "MUSIC", "", "最后的长动画"),
        new JadeEffectInfo("stone_4", "MUSIC", "/audio/effect/stone_4.mp3", "答对之后左上角的字脱落"),
        new JadeEffectInfo("wood_2", "MUSIC", "/audio/effect/wood_2.mp3", "左边的题板下来"),

		};
	}
}
