/*
 * Lists every audio key the game world plays. Each entry pairs a key with a play type (MUSIC or
 * SOUND), an audio path and a Chinese description. The world plays them through playEffect and
 * playMusic.
 */
package com.obmebex.ai.chinese.x.game.book58.finish;

import com.obmebex.gdx.jade.JadeEffectInfo;

public class EffectInfo extends JadeEffectInfo {
    public EffectInfo(){
        // Keys must match the strings used in the world exactly. Four entries (fall_down, come_up,
        // come_up_1, disappear) have an empty path, and only touch_down_13 and light_1 are SOUND.
        data = new JadeEffectInfo[]{
            new JadeEffectInfo("bgm" ,"MUSIC","/audio/bgm/bgm_6.mp3",""),
            new JadeEffectInfo("fall_down" ,"MUSIC","","计分条从上面掉下来"),
            new JadeEffectInfo("bird_6" ,"MUSIC","/audio/effect/bird_6.mp3","小鸟从下面飞上来"),
            new JadeEffectInfo("come_up" ,"MUSIC","","房子上的题板出现"),
            new JadeEffectInfo("come_up_1" ,"MUSIC","","键盘从右边出现"),
            new JadeEffectInfo("touch_down_13" ,"SOUND","/audio/effect/touch_down_13.mp3","点击右边的键盘"),
            new JadeEffectInfo("bird_7" ,"MUSIC","/audio/effect/bird_7.mp3","点击正确后小鸟往相应位置跳，小鸟翅膀动开始放"),
            new JadeEffectInfo("bird_8" ,"MUSIC","/audio/effect/bird_8.mp3","点击错误后小鸟原地起跳，小鸟翅膀动开始放"),
            new JadeEffectInfo("bird_9" ,"MUSIC","/audio/effect/bird_9.mp3","最后选对之后小鸟跳到房子里面去"),
            new JadeEffectInfo("light_1" ,"SOUND","/audio/effect/light_1.mp3","房子开灯和灭灯"),
            new JadeEffectInfo("disappear" ,"MUSIC","","房子上的题板消失"),
            new JadeEffectInfo("celebrate_1" ,"MUSIC","/audio/effect/celebrate_1.mp3",""),
            new JadeEffectInfo("reach_progress" ,"MUSIC","/audio/effect/reach_progress.mp3",""),
        };
    }
}
