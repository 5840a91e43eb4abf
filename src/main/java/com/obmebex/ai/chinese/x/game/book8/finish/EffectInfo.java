/*
 * Lists the audio cues of the book 8 finish game, each with a key, a kind, a path and a Chinese
 * note on when it plays. Book8FinishWorld refers to these cues by their keys.
 */
package com.obmebex.ai.chinese.x.game.book8.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

	public EffectInfo() {
        super();

        // stone is the only SOUND entry and the others are MUSIC. Here water, bubble, stone,
        // scare, swim, all_swim and the two dad_ entries have an empty path. The bgm note says the
        // music stops while the second half of the animation plays.
        data = new JadeEffectInfo[]{
                // 背景音乐
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_38.mp3", "放后半段的动画时停止bgm"),
                new JadeEffectInfo("water", "MUSIC", "", "背景音，一直放"),
                new JadeEffectInfo("bubble", "MUSIC", "", "背景音，一直放"),
                new JadeEffectInfo("bubble_6", "MUSIC", "/audio/effect/bubble_6.mp3", "蚌入场"),
                new JadeEffectInfo("narrow_1", "MUSIC", "/audio/effect/narrow_1.mp3", "视角拉远"),
                new JadeEffectInfo("dad_appear", "MUSIC", "", "男人出现的叫声"),
                new JadeEffectInfo("clock_1", "MUSIC", "/audio/effect/clock_1.mp3", "倒计时"),
                new JadeEffectInfo("stone", "SOUND", "", "点击石块选项的声音"),
                new JadeEffectInfo("scare", "MUSIC", "", "答错以后的音效"),
                new JadeEffectInfo("star_3", "MUSIC", "/audio/effect/star_3.mp3", "答对的音效"),
                new JadeEffectInfo("dad_right", "MUSIC", "", "答对了男人的笑声"),
                new JadeEffectInfo("swim", "MUSIC", "", "答对了游泳，从手开始动开始播放"),
                new JadeEffectInfo("fall_to_1", "MUSIC", "/audio/effect/fall_to_1.mp3", "蚌退场"),
                new JadeEffectInfo("lens_up_1", "MUSIC", "/audio/effect/lens_up_1.mp3", "画面朝下，视角切换到一起游泳"),
                new JadeEffectInfo("all_swim", "MUSIC", "", "一起游泳"),


		};
	}
}
