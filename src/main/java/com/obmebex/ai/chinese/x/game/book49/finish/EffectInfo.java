/*
 * Sound table for the finish scene. Each entry has a name, a kind (MUSIC or SOUND), a file path
 * and a text cue.
 */
package com.obmebex.ai.chinese.x.game.book49.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {
     public EffectInfo(){
         // The fourth field is free text describing the moment in play when the effect should
         // start. Only bgm, touch_down_1, spin_3 and celebrate_1 carry a file path here.
         // touch_down_1 is the only entry of kind SOUND; every other entry is MUSIC.
         data = new JadeEffectInfo[] {
                 //   type , path, timeString
                 new JadeEffectInfo("bgm", "MUSIC", "/audio/bgm/bgm_32.mp3",""), //背景音乐
                 new JadeEffectInfo("monkey_in", "MUSIC", "","绳子带着猴子从上面下来"),
                 new JadeEffectInfo("select_in", "MUSIC", "","带着选项的绳子（一根或者两根）从上面甩下来，选项小球出现在画面开始播放"),
                 new JadeEffectInfo("rope_shake", "MUSIC", "","两根绳子最低点交错时开始放，每一轮交错放一次，"),
                 new JadeEffectInfo("touch_down_1", "SOUND", "/audio/effect/touch_down_1.mp3","点击选择"),
                 new JadeEffectInfo("monkey_jump", "MUSIC", "","猴子开始跳"),
                 new JadeEffectInfo("monkey_wrong", "MUSIC", "","猴子跳到了错误的绳子，绳子断裂，猴子掉下去，从猴子到绳子上开始放"),
                 new JadeEffectInfo("spin_3", "MUSIC", "/audio/effect/spin_3.mp3","前一根绳子上去"),
                 new JadeEffectInfo("monkey_right", "MUSIC", "","猴子跳到了正确的绳子，绳子逐渐停住，从猴子到绳子上开始放"),
                 new JadeEffectInfo("monkey_success", "MUSIC", "","猴子完成任务，跳到台子上拿起香蕉，从开始跳开始放"),
                 new JadeEffectInfo("celebrate_1", "MUSIC", "/audio/effect/celebrate_1.mp3",""),//成功音效
         };
     }
}
