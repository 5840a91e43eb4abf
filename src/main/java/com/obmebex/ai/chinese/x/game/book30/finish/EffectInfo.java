/*
 * Lists the audio cues for the book30 finish game as a fixed table of JadeEffectInfo entries. Each
 * entry gives a key, a playback kind, a file path under /audio and a Chinese note naming the
 * on-screen moment it goes with. The constructor builds the table and stores it in the inherited
 * data field, so it is in place as soon as an instance exists.
 */
package com.obmebex.ai.chinese.x.game.book30.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // Only clock_1 and touch_down_1 are marked SOUND; every other entry is MUSIC. The key
        // touch_down_4 appears three times with the same file, once for each moment a box or gift
        // moves: the box rising from below, the box leaving downward and the matched gift moving
        // aside. bgm and celebrate_3 carry an empty note.
        data = new JadeEffectInfo[]{
                new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_18.mp3", ""),
                new JadeEffectInfo("fall_to_10", "MUSIC", "/audio/effect/fall_to_10.mp3", "小女孩落到地上"),
                new JadeEffectInfo("come_up_12", "MUSIC", "/audio/effect/come_up_12.mp3", "上面的时间条掉下来"),
                new JadeEffectInfo("baby_1", "MUSIC", "/audio/effect/baby_1.mp3", "婴儿开始转头的时候播放"),
                new JadeEffectInfo("baby_2", "MUSIC", "/audio/effect/baby_2.mp3", "时间走完的时候"),
                new JadeEffectInfo("bubble_2", "MUSIC", "/audio/effect/bubble_2.mp3", "云彩出现"),
                new JadeEffectInfo("touch_down_4", "MUSIC", "/audio/effect/touch_down_4.mp3", "带着题目的礼物盒从下面上来"),
                new JadeEffectInfo("word_board_1", "MUSIC", "/audio/effect/word_board_1.mp3", "带着答案的板从下面上来"),
                new JadeEffectInfo("clock_1", "SOUND", "/audio/effect/clock_1.mp3", "倒计时开始"),
                new JadeEffectInfo("touch_down_1", "SOUND", "/audio/effect/touch_down_1.mp3", "点击选项"),
                new JadeEffectInfo("correct_location_1", "MUSIC", "/audio/effect/correct_location_1.mp3", "选项放在礼物盒上面"),
                new JadeEffectInfo("paper_8", "MUSIC", "/audio/effect/paper_8.mp3", "礼物盒开始移动到中间"),
                new JadeEffectInfo("paper_9", "MUSIC", "/audio/effect/paper_9.mp3", "打开礼物盒的盖子"),
                new JadeEffectInfo("spring_2", "MUSIC", "/audio/effect/spring_2.mp3", "弹簧弹出来到最高点开始放"),
                new JadeEffectInfo("paper_3", "MUSIC", "/audio/effect/paper_3.mp3", "盒子盖上"),
                new JadeEffectInfo("touch_down_4", "MUSIC", "/audio/effect/touch_down_4.mp3", "盒子从下面移走"),
                new JadeEffectInfo("star_4", "MUSIC", "/audio/effect/star_4.mp3", "答对之后彩带从盒子出来"),
                new JadeEffectInfo("baby_3", "MUSIC", "/audio/effect/baby_3.mp3", "答对之后小孩子张开双手笑"),
                new JadeEffectInfo("touch_down_4", "MUSIC", "/audio/effect/touch_down_4.mp3", "答对之后把对应礼物移到旁边"),
                new JadeEffectInfo("baby_4", "MUSIC", "/audio/effect/baby_4.mp3", "最终成功之后小孩子不断挥手庆祝"),
                new JadeEffectInfo("baby_5", "MUSIC", "/audio/effect/baby_5.mp3", "最终失败小孩子哭"),
                new JadeEffectInfo("celebrate_3", "MUSIC", "/audio/effect/celebrate_3.mp3", ""),

        };
    }
}
