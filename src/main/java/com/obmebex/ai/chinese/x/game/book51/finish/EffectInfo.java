/*
 * Lists the book51 finish game's audio cues as JadeEffectInfo entries: an id, a playback kind, an
 * audio path and a note saying when the cue plays, such as when the three cards to fire appear or
 * when a card is fired.
 */
package com.obmebex.ai.chinese.x.game.book51.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {

        // touch_down_1, the tap cue, is the only SOUND entry; the rest are MUSIC. select_in, move,
        // arrive and turn_to have an empty path, so only their note ties them to a moment.
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_9.mp3", ""),
                new JadeEffectInfo("select_in", "MUSIC", "", "要发射的三个卡片出现"),
                new JadeEffectInfo("move", "MUSIC", "", "卡片开始向左边移动，并到弹弓上"),
                new JadeEffectInfo("shoot_1", "MUSIC", "/audio/effect/shoot_1.mp3", "发射卡片"),
                new JadeEffectInfo("arrive", "MUSIC", "", "卡片发射后到达位置"),
                new JadeEffectInfo("flashing_3", "MUSIC", "/audio/effect/flashing_3.mp3", "卡片闪烁后消失"),
                new JadeEffectInfo("touch_down_1", "SOUND", "/audio/effect/touch_down_1.mp3", "点击目标"),
                new JadeEffectInfo("countdown_1", "MUSIC", "/audio/effect/countdown_1.mp3", ""),
                new JadeEffectInfo("turn_to", "MUSIC", "", "弹弓旋转方向准备发射，循环，发射后停止"),
                new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", ""),
                new JadeEffectInfo("rank_1", "MUSIC", "/audio/effect/rank_1.mp3", ""),

        };
    }
}
