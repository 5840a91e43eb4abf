/*
 * Maps every sound cue id that Book27FinishWorld passes to playMusic, playEffect or playSound onto
 * a playback kind, an audio file path and a note saying when in the scene it plays. All entries
 * are filled into the inherited data array in the constructor, so the cue ids here must match the
 * strings used in the world code.
 */
package com.obmebex.ai.chinese.x.game.book27.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // Each entry holds an id, a kind (MUSIC or SOUND), a path and a cue note. come_up_17 is
        // the only SOUND entry; it plays once per bottle carried away in BottleRefillStep.
        data = new JadeEffectInfo[] {
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_1.mp3", ""),
                new JadeEffectInfo("snore_1", "MUSIC", "/audio/effect/snore_1.mp3", "打呼噜声音（循环）"),
                new JadeEffectInfo("star_4", "MUSIC", "/audio/effect/star_4.mp3", "画面缩放"),
                new JadeEffectInfo("come_up_18", "MUSIC", "/audio/effect/come_up_18.mp3", "三瓶药水出现"),
                new JadeEffectInfo("fall_to_1", "MUSIC", "/audio/effect/fall_to_1.mp3", "右边的倒计时时钟出现"),
                new JadeEffectInfo("clock_1", "MUSIC", "/audio/effect/clock_1.mp3", "时钟开始倒计时，发出声音（循环直到时间走完）"),
                new JadeEffectInfo("come_up_20", "MUSIC", "/audio/effect/come_up_20.mp3", "时钟消失"),
                new JadeEffectInfo("scared_1", "MUSIC", "/audio/effect/scared_1.mp3", "男人惊醒"),
                new JadeEffectInfo("doubt_1", "MUSIC", "/audio/effect/doubt_1.mp3", "男人疑问：拿瓶子的时候放"),
                new JadeEffectInfo("drink_3", "MUSIC", "/audio/effect/drink_3.mp3", "男人开始喝药"),
                new JadeEffectInfo("fall_to_10", "MUSIC", "", "男人把药水放回去"),
                new JadeEffectInfo("gosh_3", "MUSIC", "/audio/effect/gosh_3.mp3", "男生开始晕"),
                new JadeEffectInfo("come_up_17", "SOUND", "/audio/effect/come_up_17.mp3", "两手把瓶子拿走，从手放到瓶子上开始"),
                new JadeEffectInfo("look", "MUSIC", "", "答对之后大叔看着自己的手，从抬胳膊开始放"),
                new JadeEffectInfo("move_cloth_4", "MUSIC", "/audio/effect/move_cloth_4.mp3", "绷带消失"),
                new JadeEffectInfo("happy_2", "MUSIC", "/audio/effect/happy_2.mp3", "大叔开始笑"),
                new JadeEffectInfo("touch_down_1", "MUSIC", "/audio/effect/touch_down_1.mp3", "点击瓶子"),
                new JadeEffectInfo("star_6", "MUSIC", "/audio/effect/star_6.mp3", "回血"),
                new JadeEffectInfo("celebrate_6", "MUSIC", "/audio/effect/celebrate_6.mp3", "最后大叔笑完开始放"),

        };
    }
}
