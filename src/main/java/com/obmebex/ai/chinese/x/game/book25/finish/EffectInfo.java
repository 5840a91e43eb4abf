/*
 * Fills the inherited data array with the sound cues of the book25 finish game, one JadeEffectInfo
 * per cue holding a key, a kind, an audio path and a note on when it plays. The cues run in scene
 * order: background music, the child appearing, bubbles rising from the clouds, answer feedback,
 * jumping, the moon rising and sliding into the circle frame, the scene change and the ending.
 */
package com.obmebex.ai.chinese.x.game.book25.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // Three entries, transition_in, move and end, have an empty path and name a moment only;
        // the notes mark the three pop sounds, and ha_3 to ha_6, as alternatives to pick among at
        // random.
        data = new JadeEffectInfo[] {
            new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_7.mp3", ""),
            
            new JadeEffectInfo("transition_in", "MUSIC", "", "小孩子出现"),
            
            new JadeEffectInfo("come_up_16", "MUSIC", "/audio/effect/come_up_16.mp3", "汉字泡泡从云朵上出现"),
            new JadeEffectInfo("come_up_24", "MUSIC", "/audio/effect/come_up_24.mp3", "左上角的圆框掉下来"),
            new JadeEffectInfo("wrong_answer_2", "MUSIC", "/audio/effect/wrong_answer_2.mp3", "点击错误的汉字泡泡"),
            new JadeEffectInfo("balloon_explosion_1", "MUSIC", "/audio/effect/balloon_explosion_1.mp3", "点击正确的汉字泡泡，汉字泡泡并且爆炸，随机1"),
            new JadeEffectInfo("balloon_1", "MUSIC", "/audio/effect/balloon_1.mp3", "点击正确的汉字泡泡，汉字泡泡并且爆炸，随机2"),
            new JadeEffectInfo("balloon_explosion_3", "MUSIC", "/audio/effect/balloon_explosion_3.mp3", "点击正确的汉字泡泡，汉字泡泡并且爆炸，随机3"),
            new JadeEffectInfo("ha_3", "MUSIC", "/audio/effect/ha_3.mp3", "跳，随机"),
            new JadeEffectInfo("ha_4", "MUSIC", "/audio/effect/ha_4.mp3", "跳，随机"),
            new JadeEffectInfo("ha_5", "MUSIC", "/audio/effect/ha_5.mp3", "跳，随机"),
            new JadeEffectInfo("ha_6", "MUSIC", "/audio/effect/ha_6.mp3", "跳，随机"),
                        
            new JadeEffectInfo("move", "MUSIC", "", "月亮从云彩上起来"),

            new JadeEffectInfo("move_place_2", "MUSIC", "/audio/effect/move_place_2.mp3", "月亮从右边横移到左边"),
            
            new JadeEffectInfo("word_board_2", "MUSIC", "/audio/effect/word_board_2.mp3", "月亮进入到圆框中"),
            
            new JadeEffectInfo("star_3", "MUSIC", "/audio/effect/star_3.mp3", "场景切换"),
            
            new JadeEffectInfo("end", "MUSIC", "", "结束动画：从云朵开始出现播放"),
            
        };

    }

}
