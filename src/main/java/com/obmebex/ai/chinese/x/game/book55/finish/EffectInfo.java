/*
 * Lists the music and sound cues for the ping-pong word game's finish round, filling the inherited
 * data array with one JadeEffectInfo per cue when the class is constructed. Each entry holds a
 * key, a kind, an audio path and a Chinese note on when it plays; only come_up_24 and
 * touch_down_14 are SOUND and the rest are MUSIC.
 */
package com.obmebex.ai.chinese.x.game.book55.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {

    public EffectInfo() {
        // The array is rebuilt on each construction. Six keys (transition_in, place_in,
        // wrong_answer, right_answer, no_answer, serve) have an empty path and carry only their
        // note, while bgm has a path but no note.
        data = new JadeEffectInfo[] {
                new JadeEffectInfo( "bgm", "MUSIC", "/audio/bgm/bgm_10.mp3", "" ),
                new JadeEffectInfo( "transition_in", "MUSIC", "" ,"进场，进度条得分板和乒乓球筒进来" ),
                new JadeEffectInfo( "come_up_24", "SOUND", "/audio/effect/come_up_24.mp3", "一个乒乓球拍进来，两个两次" ),
                new JadeEffectInfo( "star_6", "MUSIC", "/audio/effect/star_6.mp3", "乒乓球筒上题目出现" ),
                new JadeEffectInfo( "touch_down_14", "SOUND", "/audio/effect/touch_down_14.mp3", "点击选择乒乓球拍" ),
                new JadeEffectInfo( "place_in", "MUSIC", "", "乒乓球到中间槽里" ),
                new JadeEffectInfo( "wrong_answer", "MUSIC", "", "选择错误的答案:接着serve" ),
                new JadeEffectInfo( "come_up_20", "MUSIC", "/audio/effect/come_up_20.mp3", "乒乓球拍出去" ),
                new JadeEffectInfo( "right_answer", "MUSIC", "", "选择正确的答案:接着serve" ),
                new JadeEffectInfo( "no_answer", "MUSIC", "", "超时没选答案:接着serve" ),
                new JadeEffectInfo( "serve", "MUSIC", "", "发球，从球发出来到球第一次弹到地上" ),
                new JadeEffectInfo( "countdown_1", "MUSIC", "/audio/effect/countdown_1.mp3", "" ),
                new JadeEffectInfo( "celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3", "" ),
                new JadeEffectInfo( "rank_1", "MUSIC", "/audio/effect/rank_1.mp3", "" ),
                new JadeEffectInfo( "reach_progress", "MUSIC", "/audio/effect/reach_progress.mp3", "" ),
        };
    }
}
