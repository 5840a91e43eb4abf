/*
 * Lists the sound effects for the ladder round. Each entry gives a key, a kind of MUSIC or SOUND,
 * a file path and a Chinese note on when it plays, such as the tree growing or the ant starting to
 * climb.
 */
package com.obmebex.ai.chinese.x.game.book47.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // Only bgm, tree_growth, come_up_6, celebrate_1 and reach_progress name a file; the other
        // seven entries have an empty path. Click, played when an option is picked up to drag, is
        // the only entry typed SOUND.
        data = new JadeEffectInfo[] {
				new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_1.mp3", ""),
				new JadeEffectInfo("tree_growth", "MUSIC", "/audio/effect/tree_growth.mp3", "大树长高"),
				new JadeEffectInfo("come_up_1", "MUSIC", "", "梯子从左边出现到落地"),
				new JadeEffectInfo("come_up_2", "MUSIC", "", "选项从右边出现"),
				new JadeEffectInfo("click", "SOUND", "", "点击选项并开始拖动"),
				new JadeEffectInfo("wrong_answer", "MUSIC", "", "错误选项到梯子上开始断裂"),
				new JadeEffectInfo("ant_idle", "MUSIC", "", "小蚂蚁等太久了开始跺脚idle"),
				new JadeEffectInfo("right_answer", "MUSIC", "", "正确选项到梯子上补齐梯子"),
				new JadeEffectInfo("climb", "MUSIC", "", "小蚂蚁开始向上爬"),
				new JadeEffectInfo("come_up_6", "MUSIC", "/audio/effect/come_up_6.mp3", "计时器掉下来"),
				new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
				new JadeEffectInfo("reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", ""),

        };
    }

}
